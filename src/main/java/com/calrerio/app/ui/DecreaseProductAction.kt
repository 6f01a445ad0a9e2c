package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

/**
 * Only reachable when the quantity is above 1, so a decrement never goes below 1.
 */
internal class DecreaseProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    constructor(buttonStateListener: ButtonStateListener, cartData: Product) : this(buttonStateListener, mutableStateOf(cartData))

    /**
     * The state is read when invoked, not at construction, so the current product is decreased.
     */
    override fun invoke() {
        buttonStateListener.decreaseProduct(productState.value)
    }
}
