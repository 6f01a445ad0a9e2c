/*
 * Connects a product card's buttons to the cart. Each quantity change first rewrites productState
 * so the card redraws, then sends that updated product to homeViewModel.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

class ProductCardListener(
    private val homeViewModel: HomeViewModel,
    private val productState: MutableState<Product>,
    private val selectedProduct: (Product) -> Unit
) : ButtonStateListener {
    override fun viewProduct(product: Product) {
        selectedProduct(product)
    }

    override fun addProduct(product: Product) {
        // Adding always sets the local quantity to 1, whatever it held before.
        productState.value = productState.value.copy(localCartQty = 1)
        homeViewModel.addToCart(productState.value)
    }

    override fun increaseProduct(product: Product) {
        productState.value = productState.value.copy(localCartQty = (productState.value.localCartQty ?: 0) + 1)
        homeViewModel.updateCart(productState.value)
    }

    override fun decreaseProduct(product: Product) {
        // A null quantity is taken as 1, so decreasing it sends 0.
        productState.value = productState.value.copy(localCartQty = (productState.value.localCartQty ?: 1) - 1)
        homeViewModel.updateCart(productState.value)
    }

    override fun removeProduct(product: Product) {
        // Unlike the other actions, delete receives the product before its quantity is reset to 0.
        homeViewModel.deleteCartProduct(productState.value)
        productState.value = productState.value.copy(localCartQty = 0)
    }

    override fun notifyProduct(product: Product) {
        homeViewModel.notify(product)
    }
}
