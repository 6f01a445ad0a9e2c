/*
 * Handles a product click by storing the product in the shared view model and only then navigating
 * to the product detail route.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product

class AppNavigationProductClick60(private val sharedViewModel: SharedViewModel, private val navController: NavHostController) : Function1<Product, Unit> {
  override fun invoke(it: Product) {
    sharedViewModel.setProduct(it)
    navController.navigate(Destination.ProductDetail.route)
  }
}
