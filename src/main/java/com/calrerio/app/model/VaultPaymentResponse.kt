/*
 * Wraps one nullable verification URL for a vault payment, null by default.
 */
package com.calrerio.app.model

data class VaultPaymentResponse(
    val verificationUrl: String? = null
)
