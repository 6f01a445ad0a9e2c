/*
 * Holds a product's name, price, item count and total amount, all as nullable strings.
 */
package com.calrerio.app.data

data class ProductDetailsData(
    val name: String?,
    val price: String?,
    val itemCount: String?,
    val totalAmount: String?
)
