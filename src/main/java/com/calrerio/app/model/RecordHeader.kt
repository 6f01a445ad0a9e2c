/*
 * Header of an order record. Amounts, points and flags are nullable strings, so any arithmetic
 * needs them parsed first.
 */
package com.calrerio.app.model

data class RecordHeader(
    val soID: String? = null,
    val soNo: String? = null,
    val status: String? = null,
    val discount: String? = null,
    val gcRedeemed: String? = null,
    val ckpEarned: String? = null,
    val ckpRedeemed: String? = null,
    val ttlAmount: String? = null,
    val promoCode: String? = null,
    val totalSavings: String? = null,
    val giftChecks: String? = null,
    val withPrescription: String? = null
)
