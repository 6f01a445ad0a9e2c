/*
 * Wraps one product and a listener as a no-argument click handler that asks the listener to
 * decrease it.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

internal class DecreaseProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        buttonStateListener.decreaseProduct(cartData)
    }
}
