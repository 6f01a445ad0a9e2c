package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

internal class DecreaseProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    /**
     * The state is read when invoked, not at construction, so the current product is decreased.
     */
    override fun invoke() {
        buttonStateListener.decreaseProduct(productState.value)
    }
}
