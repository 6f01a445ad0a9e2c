/*
 * Handles a product pick. A non-null product is stored in the shared view model first, then the
 * product detail screen opens. A null product opens the cart instead.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product

class ProductSelectedHandler(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : (Product?) -> Unit {
    override fun invoke(product: Product?) {
        if (product != null) {
            sharedViewModel.setProduct(product)
            // Entries above Home are popped while Home itself stays, so Back from the detail
            // screen lands on Home.
            navController.navigate(Destination.ProductDetail.route) {
                popUpTo(Destination.Home.route) {
                    inclusive = false
                }
            }
        } else {
            navController.navigate(Destination.Cart.route)
        }
    }
}
