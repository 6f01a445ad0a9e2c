/*
 * Describes one order line; quantity, price and amount are strings, so arithmetic must parse them
 * first.
 */
package com.calrerio.app.data

data class SoDetailsItem(
    val prodID: String? = null,
    val prodName: String? = null,
    val sku: String? = null,
    val qty: String? = null,
    val price: String? = null,
    val amount: String? = null
)
