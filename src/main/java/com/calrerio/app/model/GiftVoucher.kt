/*
 * Carries voucher amount fields as nullable strings; kotlinx.serialization leaves any field
 * missing from the input null.
 */
package com.calrerio.app.model

import kotlinx.serialization.Serializable

@Serializable
data class GiftVoucher(
    val amountDue: String? = null,
    val ck_earned: String? = null,
    val gcRedeemed: String? = null,
    val ttlPromo: String? = null,
    val totalSavings: String? = null
)
