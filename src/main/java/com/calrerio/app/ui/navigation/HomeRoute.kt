/*
 * Produces the animated destination content for the points screen. It passes the HomeViewModel,
 * plus a HomePointsBack built from the same controller, so pressing back there runs
 * openDashboardAndClearStack rather than navigateUp.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.MyCalreRioPoints

internal fun homeRoute(
  homeViewModel: HomeViewModel,
  navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  MyCalreRioPoints(homeViewModel, HomePointsBack(navController))
}
