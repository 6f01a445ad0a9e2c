package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Both kotlinx and Gson map these keys; missing fields take defaults.
 */
@Serializable
data class CertMenu(
    @SerializedName("label") val label: String = "",
    @SerializedName("subId") val subId: String? = null,
    @SerializedName("type") val type: String? = null
)
