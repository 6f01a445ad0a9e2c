/*
 * Shows the order confirmation screen for the sale order named by the route's saleOrderId string
 * argument. Its navigate callback is a HomeAndClearStackAction built from the same view model and
 * controller.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.OrderSuccessfulScreen

class OrderSuccessfulComposable(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Nothing is shown when the route carries no sale order id.
        val saleOrderId = backStackEntry.arguments?.getString("saleOrderId") ?: return
        // A new action object is built on each recomposition.
        OrderSuccessfulScreen(
            soID = saleOrderId,
            homeViewModel = homeViewModel,
            navigate = HomeAndClearStackAction(homeViewModel, navController),
        )
    }
}
