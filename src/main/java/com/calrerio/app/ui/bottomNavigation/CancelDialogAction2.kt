/*
 * Invoking it writes CANCEL, a true shown flag and this order into the shared dialogState, the
 * same value other dialog actions replace.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.Order

class CancelDialogAction2(
    private val dialogState: MutableState<Triple<OrderAction, Boolean, Order>>,
    private val order: Order
) :
    () -> Unit {
    override fun invoke() {
        dialogState.value = Triple(OrderAction.CANCEL, true, order)
    }
}
