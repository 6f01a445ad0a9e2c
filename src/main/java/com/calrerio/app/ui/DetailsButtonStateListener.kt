/*
 * Forwards detail-screen button actions to HomeViewModel and keeps the product in productDelegate
 * in step on increase. Increase takes the quantity from the passed product and applies it to the
 * delegate's product. It then writes the result back and sends it to updateCart. Decrease changes
 * the passed product in place instead.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

internal class DetailsButtonStateListener internal constructor(
    private val homeViewModel: HomeViewModel,
    private val productDelegate: MutableState<Product>
) : ButtonStateListener {
    override fun addProduct(product: Product) {
        homeViewModel.addToCart(product)
    }

    override fun increaseProduct(prod: Product) {
        // The shown product is updated with the quantity taken from the passed one
        var product = productDelegate.value
        // A passed quantity of 2 gives 3; null gives 1.
        val qty = prod.localCartQty?.plus(1) ?: 1
        product = product.copy(localCartQty = qty)
        // Assigning the state value lets Compose readers of the delegate recompose with the new
        // quantity.
        productDelegate.value = product
        homeViewModel.updateCart(productDelegate.value)
    }

    override fun decreaseProduct(product: Product) {
        // 2 becomes 1 and null becomes 1, set on the caller's object itself.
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
