/*
 * Shows the payment view for the entry's URL argument, with callbacks that open an order's details
 * or clear the stack back to the dashboard.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.PaymentSdkView

class PaymentSdkDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Nothing is shown when the route carries no payment URL
        backStackEntry.arguments?.getString("paymentSdkUrl")?.let {
            // Both callback objects are rebuilt whenever this runs, and each navigates through the
            // same navController.
            PaymentSdkView(it, OpenOrderDetails(navController), NavigateHomeFromPayment(navController))
        }
    }
}
