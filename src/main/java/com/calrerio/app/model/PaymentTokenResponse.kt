/*
 * Holds a payment token's details; paymentTokenId has no default, so callers must pass it.
 */
package com.calrerio.app.model

data class PaymentTokenResponse(
    val createdAt: String? = null,
    val issuer: String? = null,
    val paymentTokenId: String?,
    val state: String? = null,
    val updatedAt: String? = null
)
