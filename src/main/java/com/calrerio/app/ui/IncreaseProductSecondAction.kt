/*
 * Turns a click into a call to the listener's increaseProduct, passing the product held in the
 * shared state.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

internal class IncreaseProductSecondAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at call time, so the product current at that moment is sent.
        buttonStateListener.increaseProduct(productState.value)
    }
}
