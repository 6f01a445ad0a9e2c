package com.calrerio.app.ui

import com.calrerio.app.model.Product

/**
 * Only reachable when the quantity is above 1, so a decrement never goes below 1.
 */
private class DecreaseProductAction(
    private val buttonStateListener: CartButtonStateListener,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        buttonStateListener.decreaseProduct(cartData)
    }
}
