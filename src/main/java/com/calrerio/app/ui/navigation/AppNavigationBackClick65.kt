/*
 * A no-argument callback that calls navigateUp on the navigation controller it holds.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

class AppNavigationBackClick65(private val navController: NavHostController) : Function0<Unit> {
  override fun invoke() {
    navController.navigateUp()
  }
}
