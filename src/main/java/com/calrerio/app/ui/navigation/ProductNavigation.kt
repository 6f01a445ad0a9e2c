/*
 * Stores the picked product in SharedViewModel before navigating, since the detail route passes no
 * product argument.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product

private class ProductNavigation(
    val sharedViewModel: SharedViewModel,
    val navController: NavHostController,
) : (Product?) -> Unit {
    // A selected product opens its detail page; no product opens the cart
    override fun invoke(product: Product?) {
        product?.let {
            sharedViewModel.setProduct(it)
            // With inclusive false, entries above Home are popped but Home stays, so Back from the
            // detail page lands on Home.
            navController.navigate(Destination.ProductDetail.route) {
                popUpTo(Destination.Home.route) { inclusive = false }
            }
        } ?: navController.navigate(Destination.Cart.route)
    }
}
