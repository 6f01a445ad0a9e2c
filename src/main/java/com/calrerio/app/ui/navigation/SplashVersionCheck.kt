/*
 * Chooses where the splash screen leads by turning the required and built-in versions into
 * integers with the dots removed, then comparing them.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class SplashVersionCheck(
  private val appVersion: String?,
  private val navController: NavHostController,
) : () -> Unit {
  override operator fun invoke() {
    // For example, "2.1.0" becomes 210, which is above 208, so the force-update screen opens; a
    // null or non-numeric version becomes 0 and goes to Home.
    val forceUpdate = appVersion?.replace(".", "")?.toIntOrNull() ?: 0
    val currentVersion = "2.0.8".replace(".", "").toIntOrNull() ?: 0
    if (forceUpdate > currentVersion) {
      navController.navigate(Destination.ForceUpdateScreen.route, ForceUpdateNavigate(navController))
    } else {
      navController.navigate(Destination.Home.route, HomeNavigate(navController))
    }
  }
}
