/*
 * Wraps one product and a listener as a click handler calling increaseProduct, exactly as
 * IncreaseProductAction does.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

internal class IncreaseProductAltAction(
    private val buttonStateListener: ButtonStateListener,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        buttonStateListener.increaseProduct(cartData)
    }
}
