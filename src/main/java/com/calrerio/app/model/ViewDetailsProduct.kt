/*
 * One product line of an order's details; quantity, price and amount are strings.
 */
package com.calrerio.app.model

data class ViewDetailsProduct(
    val displayName: String? = null,
    val qty: String? = null,
    val sku: String? = null,
    val price: String? = null,
    val amount: String? = null,
    val withPrescription: String? = null
)
