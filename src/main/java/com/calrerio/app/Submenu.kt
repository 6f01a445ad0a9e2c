/*
 * Submenu entry data readable by Gson or kotlinx.serialization; absent fields default to an empty
 * label or null.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Submenu(
    @SerializedName("label")
    val label: String = "",
    @SerializedName("subId")
    val subId: String? = null,
    @SerializedName("type")
    val type: String? = null,
)
