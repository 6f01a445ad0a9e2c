/*
 * Reads the id and containerName route arguments and composes the all-products screen. Product
 * clicks go to a handler that stores the product and opens its detail route.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.ViewAllProducts

class AppNavigationProductList60(private val homeViewModel: HomeViewModel, private val sharedViewModel: SharedViewModel, private val navController: NavHostController) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    it: NavBackStackEntry,
  ) {
    // A missing or non-numeric id argument yields -1 and nothing is shown
    val productId = it.arguments?.getString("id")?.toIntOrNull() ?: -1
    // This value may be null, and it is passed through as is.
    val containerName = it.arguments?.getString("containerName")
    // Because -1 also serves as the marker for a missing id, a route whose id is "-1" is skipped
    // too.
    if(productId != -1) {
      ViewAllProducts(homeViewModel,
      productId, containerName, AppNavigationProductClick60(sharedViewModel, navController))
    }
  }
}
