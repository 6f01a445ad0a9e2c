package com.calrerio.app.ui

import com.calrerio.app.model.Product

/**
 * Hands the bound product to the listener's addProduct when clicked.
 */
private class AddProductAction(
    private val buttonStateListener: CartButtonStateListener,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        buttonStateListener.addProduct(cartData)
    }
}
