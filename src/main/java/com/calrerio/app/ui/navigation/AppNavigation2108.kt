/*
 * Composes the terms and conditions screen for a back stack entry, taking the page address to load
 * from that entry's arguments.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.common.TermsAndConditions

class AppNavigation2108(private val navController: NavHostController) {
  @Composable
  fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
      {
    val url = backStackEntry.arguments?.getString("urlToLoad")
    // If the arguments bundle or the "urlToLoad" key is missing, url is null and nothing is drawn.
    if (url != null) {
      TermsAndConditions(url, onBackClick = { navController.navigateUp() })
    }
  }
}
