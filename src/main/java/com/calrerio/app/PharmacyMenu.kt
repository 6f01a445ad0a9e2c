package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Annotated for Gson and kotlinx.serialization; kotlinx decodes a missing label as empty.
 */
@Serializable
data class PharmacyMenu(
    @SerializedName("label")
    val label: String = "",

    @SerializedName("subId")
    val subId: String? = null,

    @SerializedName("type")
    val type: String? = null,
)
