/*
 * Writes REORDER, a true shown flag and this order into dialogState, whether or not the order has
 * an soID.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.Order

class ReorderDialogAction2(
    private val dialogState: MutableState<Triple<OrderAction, Boolean, Order>>,
    private val order: Order
) : () -> Unit {
    override fun invoke() {
        dialogState.value = Triple(OrderAction.REORDER, true, order)
    }
}
