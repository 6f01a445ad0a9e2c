/*
 * Opens the orders route with SuccessNavOptions, which also clears entries above home while
 * keeping home.
 */
package com.calrerio.app.ui

import androidx.navigation.NavController
import com.calrerio.app.ui.navigation.Destination

internal class NavigateToOrdersFromSuccess(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.Orders.route, SuccessNavOptions)
    }
}
