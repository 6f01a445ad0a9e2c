/*
 * Pairs an Int image value with non-null price and details text for one item.
 */
package com.calrerio.app.data

data class ProductItems(
    val image: Int,
    val price: String,
    val details: String,
)
