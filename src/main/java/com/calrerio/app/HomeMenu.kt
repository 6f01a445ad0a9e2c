package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keys match property names for Gson and kotlinx.serialization; hcID defaults to empty.
 */
@Serializable
data class HomeMenu(

    @field:SerializedName("hcID")
    val hcID: String = "",

    @field:SerializedName("label")
    val label: String? = null,

    @field:SerializedName("type")
    val type: String? = null
)
