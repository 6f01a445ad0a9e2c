/*
 * Composes the privacy policy screen, giving it the shared home view model and a back action that
 * navigates up.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.common.PrivacyPolicyScreen

class AppNavigation2118(
  private val homeViewModel: HomeViewModel,
  private val navController: NavHostController,
) {
  @Composable
  fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
      {
    // Unlike the address-based screens above, this one reads no arguments from the back stack
    // entry.
    PrivacyPolicyScreen(homeViewModel, onBackClick = { navController.navigateUp() })
  }
}
