/*
 * Adapts cart button events to HomeViewModel calls. Add, remove and notify pass the product
 * straight through. Increase and decrease first change localCartQty on the product object itself,
 * then send it to updateCart.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

class CartButtonStateListener(private val homeViewModel: HomeViewModel) : ButtonStateListener {
    override fun addProduct(product: Product) {
        homeViewModel.addToCart(product)
    }

    override fun increaseProduct(product: Product) {
        // A null count becomes 1, and 2 becomes 3.
        product.localCartQty = (product.localCartQty ?: 0) + 1
        homeViewModel.updateCart(product)
    }

    override fun decreaseProduct(product: Product) {
        // A null count becomes 1, and 3 becomes 2.
        product.localCartQty = product.localCartQty?.minus(1) ?: 1
        homeViewModel.updateCart(product)
    }

    override fun removeProduct(product: Product) {
        homeViewModel.deleteCartProduct(product)
    }

    override fun notifyProduct(product: Product) {
        homeViewModel.notify(product)
    }
}
