/*
 * Holds point balances and monetary amounts as nullable strings, not numbers.
 */
package com.calrerio.app.model

data class CkPoints(
    val ck_endbal: String? = null,
    val ck_earned: String? = null,
    val ckpRedeemed: String? = null,
    val amtDue: String? = null,
    val totalSavings: String? = null
)
