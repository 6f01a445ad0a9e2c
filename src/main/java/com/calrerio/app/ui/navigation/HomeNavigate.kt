/*
 * Sets the options for navigating to Home: pop inclusively up to the root graph, so Home replaces
 * the splash entry and nothing is left beneath it.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class HomeNavigate(
  private val navController: NavHostController,
) : (NavOptionsBuilder) -> Unit {
  override operator fun invoke(p1: NavOptionsBuilder) {
    p1.popUpTo(navController.graph.id, HomePopUpTo)
  }
}
