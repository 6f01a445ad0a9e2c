package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

/**
 * Hands the bound product to the listener's removeProduct when clicked.
 */
internal class RemoveProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    constructor(buttonStateListener: ButtonStateListener, cartData: Product) : this(buttonStateListener, mutableStateOf(cartData))

    /**
     * The state is read when invoked, not at construction, so the current product is removed.
     */
    override fun invoke() {
        buttonStateListener.removeProduct(productState.value)
    }
}
