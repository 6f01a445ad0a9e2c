/*
 * Back action for the points screen; it calls Actions.openDashboardAndClearStack instead of a
 * plain navigateUp.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class HomePointsBack(
  private val navController: NavHostController,
) : () -> Unit {
  override operator fun invoke() {
    Actions(navController).openDashboardAndClearStack()
  }
}
