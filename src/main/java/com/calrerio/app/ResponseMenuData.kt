/*
 * Holds a nullable menu payload that Gson reads from the JSON key fileMenuData.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseMenuData(
    @SerializedName("fileMenuData")
    val menuData: FileMenuData?
)
