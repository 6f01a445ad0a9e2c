/*
 * Chooses the next checkout step from a product list. A non-empty list goes to the availability
 * check, and an empty one goes to the checkout cart.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.model.Product

class UpdateProductsHandler(private val navController: NavHostController) :
    (List<Product>) -> Unit {
    override fun invoke(updateProducts: List<Product>) {
        if (updateProducts.isNotEmpty()) {
            navController.navigate(Destination.AvailabilityCheck.route)
        } else {
            // Entries above Home are popped but Home is kept, so Back from the checkout cart
            // returns to Home.
            navController.navigate(Destination.CheckoutCart.route) {
                popUpTo(Destination.Home.route) {
                    inclusive = false
                }
            }
        }
    }
}
