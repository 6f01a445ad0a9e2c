/*
 * Matches orders whose soID equals the id held by a Success cancelState; any other state makes the
 * cast throw.
 */
package com.calrerio.app.ui.bottomNavigation

import com.calrerio.app.model.Order
import com.calrerio.app.state.UIState

class OrderMatchesCancelRequest(private val cancelState: UIState<String>) :
    (Order) -> Boolean {
    override fun invoke(p1: Order): Boolean {
        return p1.soID == (cancelState as UIState.Success).data
    }

}
