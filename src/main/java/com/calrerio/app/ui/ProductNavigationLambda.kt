/*
 * A function object that forwards each product it receives to the wrapped navigate callback.
 */
package com.calrerio.app.ui

import com.calrerio.app.model.Product

internal class ProductNavigationLambda(private val navigate: (Product) -> Unit) : (Product) -> Unit {
    override fun invoke(product: Product) {
        navigate(product)
    }
}
