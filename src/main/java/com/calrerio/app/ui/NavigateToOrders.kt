/*
 * Opens the orders route, clearing back stack entries above home but keeping home, through
 * OrdersNavOptions.
 */
package com.calrerio.app.ui

import androidx.navigation.NavController
import com.calrerio.app.ui.navigation.Destination

internal class NavigateToOrders(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.Orders.route, OrdersNavOptions)
    }
}
