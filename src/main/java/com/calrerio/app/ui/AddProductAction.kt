package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

/**
 * Hands the bound product to the listener's addProduct when clicked.
 */
internal class AddProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    constructor(buttonStateListener: ButtonStateListener, cartData: Product) : this(buttonStateListener, mutableStateOf(cartData))

    /**
     * The state is read when invoked, not at construction, so later product changes are used.
     */
    override fun invoke() {
        buttonStateListener.addProduct(productState.value)
    }
}
