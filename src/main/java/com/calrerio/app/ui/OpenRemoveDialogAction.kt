/*
 * Click handler that writes the given product, paired with true, into a shared mutable state so
 * composables reading it recompose.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.Product

private class OpenRemoveDialogAction(
    private val removeItemDialogState: MutableState<Pair<Product, Boolean>>,
    private val cartData: Product
) : () -> Unit {
    override fun invoke() {
        removeItemDialogState.value = Pair(cartData, true)
    }
}
