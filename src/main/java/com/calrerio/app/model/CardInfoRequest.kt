/*
 * Carries card details and holder names; every field is nullable and defaults to null.
 */
package com.calrerio.app.model

data class CardInfoRequest(
    val number: String? = null,
    val cvc: String? = null,
    val expMonth: String? = null,
    val expYear: String? = null,
    val soID: String? = null,
    val cardHolderFname: String? = null,
    val cardHolderLname: String? = null
)
