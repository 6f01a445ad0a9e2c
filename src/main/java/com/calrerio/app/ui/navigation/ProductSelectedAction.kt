/*
 * Turns a product pick into a navigation step: the product is first stored through the
 * SharedViewModel, then the controller opens the product detail route.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product

class ProductSelectedAction(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : (Product) -> Unit {
    override fun invoke(selectedProduct: Product) =
        sharedViewModel.setProduct(selectedProduct).run {
            navController.navigate(Destination.ProductDetail.route)
        }
}
