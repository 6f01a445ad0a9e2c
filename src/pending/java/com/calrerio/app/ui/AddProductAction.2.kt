package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product

internal class AddProductAction(
    private val buttonStateListener: ButtonStateListener,
    private val productState: MutableState<Product>,
) : () -> Unit {
    /**
     * The state is read when invoked, not at construction, so later product changes are used.
     */
    override fun invoke() {
        buttonStateListener.addProduct(productState.value)
    }
}
