/*
 * Describes one payment option, with every field as nullable text that defaults to null.
 */
package com.calrerio.app.data

import com.google.gson.annotations.SerializedName

/**
 * Gson fills paymentMethod from the pmethod key and payMethodId from pmethodID. The other fields
 * match their JSON keys by name, display_order included.
 */
data class PaymentMethod(
    @SerializedName("pmethod")
    val paymentMethod: String? = null,
    @SerializedName("pmethodID")
    val payMethodId: String? = null,
    val accountType: String? = null,
    val accountNo: String? = null,
    val accountName: String? = null,
    val contactNo: String? = null,
    val serviceCharge: String? = null,
    val serviceChargeType: String? = null,
    val deletedBy: String? = null,
    val dateDeleted: String? = null,
    val display_order: String? = null,
    val reqUpload: String? = null,
    val status: String? = null,
    val instructions: String? = null
)
