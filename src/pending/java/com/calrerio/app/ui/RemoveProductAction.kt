package com.calrerio.app.ui

import com.calrerio.app.model.Product

/**
 * Hands the bound product to the listener's removeProduct when clicked.
 */
private class RemoveProductAction(
    private val buttonStateListener: CartButtonStateListener,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        buttonStateListener.removeProduct(cartData)
    }
}
