/*
 * Shows the product details screen for the product currently held in the shared view model, with a
 * ProductSelectedHandler built from the same view model and controller.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.ui.ProductDetails

class AppNavigationComposable55(private val sharedViewModel: SharedViewModel, private val navController: NavHostController) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    val product = sharedViewModel.productItem
    // If no product has been stored, nothing is composed for this destination.
    if (product != null) {
      ProductDetails(product, ProductSelectedHandler(sharedViewModel, navController))
    }
  }
}
