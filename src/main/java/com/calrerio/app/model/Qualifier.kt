/*
 * Models one entry of a promotion's qualifier list, with every field nullable and defaulting to
 * null so that missing JSON keys still decode.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Qualifier(
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("discType")
    val discType: String? = null,
    @SerializedName("discount_text")
    val discountText: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("less")
    val less: Int? = null,
    @SerializedName("type")
    val type: String? = null
)
