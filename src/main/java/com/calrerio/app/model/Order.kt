/*
 * Holds one order record read from JSON, including text fields, status values and button labels.
 * Every property is nullable and has a default, so a payload missing any key still builds an
 * Order.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Order(
    @SerializedName("amountDue")
    val amountDue: String? = null,
    @SerializedName("btn_addmore")
    val btnAddMore: String? = null,
    @SerializedName("btn_cancel")
    val btnCancel: String? = null,
    @SerializedName("btn_pay")
    val btnPay: String? = null,
    @SerializedName("btn_reorder")
    val btnReorder: String? = null,
    @SerializedName("btn_reupload")
    val btnReupload: String? = null,
    @SerializedName("btn_review")
    val btnReview: String? = null,
    @SerializedName("btn_shopagain")
    val btnShopAgain: String? = null,
    @SerializedName("btn_viewpayment")
    val btnViewPayment: String? = null,
    @SerializedName("charityID")
    val charityID: String? = null,
    @SerializedName("charityName")
    val charityName: String? = null,
    @SerializedName("dateOrdered")
    val dateOrdered: String? = null,
    @SerializedName("deliveryDate")
    val deliveryDate: String? = null,
    @SerializedName("delAddrs")
    val delAddrs: String? = null,
    @SerializedName("delLabel")
    val delLabel: String? = null,
    @SerializedName("delStat")
    val delStat: String? = null,
    @SerializedName("deliveryMode")
    val deliveryMode: String? = null,
    @SerializedName("paymentID")
    val paymentID: Int? = 0,
    @SerializedName("pmethodID")
    val pmethodID: String? = null,
    @SerializedName("prescExt")
    val prescExt: Int? = 0,
    @SerializedName("soID")
    val soID: String? = null,
    @SerializedName("soNo")
    val soNo: String? = null,
    @SerializedName("status_type")
    val statusType: String? = null,
    @SerializedName("status_type2")
    val statusType2: String? = null,
    @SerializedName("trCharityName")
    val trCharityName: String? = null,
    @SerializedName("trDelDate")
    val trDelDate: String? = null,
    val dateCancelled: String? = null
)
