/*
 * Composes the about-us screen for a back stack entry, passing it the page address stored in the
 * entry's arguments.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.common.AboutUsScreen

class AppNavigation2113(private val navController: NavHostController) {
  @Composable
  fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
      {
    val url = backStackEntry.arguments?.getString("urlToLoad")
    // With no arguments or no "urlToLoad" key, url is null and nothing is shown.
    if (url != null) {
      AboutUsScreen(url, onBackClick = { navController.navigateUp() })
    }
  }
}
