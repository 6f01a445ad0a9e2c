/*
 * Wraps a list of payment methods that is mutable and may stay null instead of empty.
 */
package com.calrerio.app.data

data class PayMethods(
    var pmethods: List<PaymentMethod>? = null,
)
