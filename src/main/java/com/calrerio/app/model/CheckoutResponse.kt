/*
 * Holds a checkout reply: Gson maps the record_header and record_details JSON keys onto nullable
 * fields, which stay null when absent.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutResponse(
    @SerializedName("record_header")
    val recordHeader: RecordHeader? = null,

    @SerializedName("record_details")
    val recordDetails: List<Product>? = null
)
