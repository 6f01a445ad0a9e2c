/*
 * Opens the reorder dialog by writing REORDER, true and this order into dialogState.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.Order

class ReorderDialogAction(
    private val order: Order,
    private val dialogState: MutableState<Triple<OrderAction, Boolean, Order>>
) :
    () -> Unit {
    override fun invoke() {
        // An order with no soID leaves the dialog unchanged.
        order.soID?.let {
            dialogState.value = Triple(OrderAction.REORDER, true, order)
        }
    }
}
