/*
 * Navigates to the checkout cart route, clearing back-stack entries above the home route first.
 */
package com.calrerio.app.ui

import androidx.navigation.NavController
import com.calrerio.app.ui.navigation.Destination

internal class CheckoutDetailsNavigateToCart(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.CheckoutCart.route) {
            // With inclusive false, Home stays on the stack beneath the cart.
            popUpTo(Destination.Home.route) {
                inclusive = false
            }
        }
    }
}
