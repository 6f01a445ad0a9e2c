/*
 * Relays product-row button actions either to the navigate callback or to HomeViewModel. Before an
 * add or update, it sends a copy of the product with its local cart quantity changed. Add always
 * starts the copy at one, while increase and decrease shift the existing quantity by one.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

class CartRowButtonListener internal constructor(
    private val navigate: (Product) -> Unit,
    private val homeViewModel: HomeViewModel
) : ButtonStateListener {
    override fun viewProduct(product: Product) {
        navigate(product)
    }

    override fun addProduct(product: Product) {
        val prodToAdd = product.copy(localCartQty = 1)
        homeViewModel.addToCart(prodToAdd)
    }

    override fun removeProduct(product: Product) {
        homeViewModel.deleteCartProduct(product)
    }

    override fun increaseProduct(product: Product) {
        // A null quantity stays null in the copy; 3 becomes 4, and decrease turns 3 into 2.
        val qty = product.localCartQty?.plus(1)
        val prodToUpdate = product.copy(localCartQty = qty)
        homeViewModel.updateCart(prodToUpdate)
    }

    override fun decreaseProduct(product: Product) {
        val qty = product.localCartQty?.minus(1)
        val prodToUpdate = product.copy(localCartQty = qty)
        homeViewModel.updateCart(prodToUpdate)
    }

    override fun notifyProduct(product: Product) {
        homeViewModel.notify(product)
    }

}
