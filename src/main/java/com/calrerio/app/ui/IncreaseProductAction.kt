package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

/**
 * Click handler for the increase icon shown when the quantity is exactly 1.
 */
internal class IncreaseProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    constructor(buttonStateListener: ButtonStateListener, cartData: Product) : this(buttonStateListener, mutableStateOf(cartData))

    /**
     * The state is read when invoked, not at construction, so the current product is increased.
     */
    override fun invoke() {
        buttonStateListener.increaseProduct(productState.value)
    }
}
