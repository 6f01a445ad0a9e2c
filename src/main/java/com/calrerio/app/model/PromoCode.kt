/*
 * Totals returned for a promo code, all held as nullable strings.
 */
package com.calrerio.app.model

data class PromoCode(
    val amountDue: String? = null,
    val delFeeType: String? = null,
    val ttlPromo: String? = null,
    val totalSavings: String? = null
)
