/*
 * Invoking it passes REVIEW and the order's soID to orderSelected, or an empty string when soID is
 * null.
 */
package com.calrerio.app.ui.bottomNavigation

import com.calrerio.app.model.Order

class ReviewOrderAction3(
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val order: Order
) :
    () -> Unit {
    override fun invoke() {
        orderSelected(Pair(OrderAction.REVIEW, order.soID ?: ""))
    }
}
