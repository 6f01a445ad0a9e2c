/*
 * Describes a payment card; every property is nullable and defaults to null, so any subset may be
 * set.
 */
package com.calrerio.app.model

data class Card(
    val cardID: Int?=null,
    val cardType: String?=null,
    val createdAt: String?=null,
    val default: Boolean?=null,
    val first6: String?=null,
    val fname: String?=null,
    val last4: String?=null,
    val lname: String?=null,
    val state: String?=null,
    val cardNumber: String? = null,
    val expMonth: String? = null,
    val expYear: String? = null,
    val cvv: String? = null
)
