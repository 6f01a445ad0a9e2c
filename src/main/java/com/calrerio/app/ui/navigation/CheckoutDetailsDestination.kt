/*
 * Renders the checkout details screen as a navigation destination and supplies its two navigation
 * callbacks. The first opens order details for the value the screen hands back, clearing the
 * entries stacked above Home. The second opens the payment dialog on top of checkout.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.CheckoutDetails

class CheckoutDetailsDestination(
    private val navController: NavHostController,
    private val homeViewModel: HomeViewModel,
    private val authViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        CheckoutDetails(
            navController,
            homeViewModel,
            authViewModel,
            {
                navController.navigate(
                    Destination.OrderDetails.withArgs(it)
                ) {
                    // Drop the checkout screens but keep Home on the back stack
                    popUpTo(Destination.Home.route) {
                        // Because inclusive is false, Home itself survives, so pressing back from
                        // order details lands on Home and not on checkout.
                        inclusive = false
                    }
                }
            },
            {
                navController.navigate(Destination.ViewPaymentDialog.withArgs(it))
            }
        )
    }

}
