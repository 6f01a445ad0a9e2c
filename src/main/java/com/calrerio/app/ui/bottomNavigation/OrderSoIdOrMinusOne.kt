/*
 * A key function that gives an order's soID, or -1 when soID is null.
 */
package com.calrerio.app.ui.bottomNavigation

import com.calrerio.app.model.Order

object OrderSoIdOrMinusOne : (Order) -> Any {
    override fun invoke(p1: Order): Any {
        return p1.soID ?: -1
    }
}
