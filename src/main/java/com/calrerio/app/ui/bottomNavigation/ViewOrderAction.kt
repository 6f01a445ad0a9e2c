/*
 * Asks the view model to show the order by its soID, and does nothing for an order without an
 * soID.
 */
package com.calrerio.app.ui.bottomNavigation

import com.calrerio.app.model.Order
import com.calrerio.app.state.HomeViewModel

class ViewOrderAction(private val order: Order, private val homeViewModel: HomeViewModel) :
    () -> Unit {
    override fun invoke() {
        order.soID?.let { homeViewModel.viewMyOrder(it) }
    }
}
