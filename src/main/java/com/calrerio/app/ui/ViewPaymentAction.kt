/*
 * Turns a tap into an order selection that reports VIEW_PAYMENT with the header's payment ID.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.ui.bottomNavigation.OrderAction

internal class ViewPaymentAction(
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val orderHeader: MutableState<ViewDetailsHeader?>
) : () -> Unit {
    override fun invoke() {
        // The header is read at tap time, not at construction. A missing header or payment ID
        // sends an empty string.
        orderSelected(Pair(OrderAction.VIEW_PAYMENT, orderHeader.value?.paymentID ?: ""))
    }
}
