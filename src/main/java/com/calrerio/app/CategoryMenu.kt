/*
 * A menu entry with a label and a nullable list of Submenu items that may be null, mapped by Gson.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryMenu(
    @SerializedName(value = "label")
    val label: String = "",

    @SerializedName(value = "submenu")
    val submenu: List<Submenu?>? = null
)
