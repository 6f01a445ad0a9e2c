/*
 * Creates the splash destination content and gives SplashScreen a SplashVersionCheck callback,
 * which uses appVersion to pick whether navigation goes on to Home or to ForceUpdateScreen.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.home.SplashScreen

internal fun splashRoute(
  appVersion: String?,
  navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  SplashScreen(SplashVersionCheck(appVersion, navController))
}
