/*
 * Handles a product pick. A non-null product is stored in the shared view model before the product
 * detail route is opened. A null product navigates up instead.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product

class ProductSelected(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : (Product?) -> Unit {
    override fun invoke(product: Product?) {
        if (product != null) {
            sharedViewModel.setProduct(product)
            navController.navigate(Destination.ProductDetail.route)
        } else {
            navController.navigateUp()
        }
    }
}
