/*
 * Reports a VIEW_PAYMENT selection that carries the order's paymentID, converted to text with
 * toString.
 */
package com.calrerio.app.ui.bottomNavigation

import com.calrerio.app.model.Order

class ViewPaymentAction(
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val order: Order
) :
    () -> Unit {
    override fun invoke() {
        orderSelected(Pair(OrderAction.VIEW_PAYMENT, order.paymentID.toString()))
    }
}
