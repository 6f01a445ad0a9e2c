/*
 * Holds one payment record as plain text, including its status and who confirmed, cancelled or
 * declined it and when. Every field is a nullable String that defaults to null, so a record can be
 * built from any subset of values.
 */
package com.calrerio.app.model

/**
 * Amount, dates and flags such as isMobile stay as unparsed text, and nothing here checks their
 * format, so callers must convert them and handle null.
 */
data class PaymentProof(
    val paymentID: String? = null,
    val paymentNo: String? = null,
    val soID: String? = null,
    val pmethodID: String? = null,
    val paymentMethod: String? = null,
    val transNo: String? = null,
    val paymentDate: String? = null,
    val payee: String? = null,
    val amount: String? = null,
    val changed: String? = null,
    val paymayaPaymentID: String? = null,
    val dateInserted: String? = null,
    val isMobile: String? = null,
    val picExt: String? = null,
    val confirmedBy: String? = null,
    val dateConfirmed: String? = null,
    val cancelledBy: String? = null,
    val dateCancelled: String? = null,
    val cancelledRemarks: String? = null,
    val dateDeclined: String? = null,
    val declinedBy: String? = null,
    val declinedRemarks: String? = null,
    val status: String? = null,
    val pmethod: String? = null,
    val accountType: String? = null,
    val proof: String? = null
)
