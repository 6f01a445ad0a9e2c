/*
 * Composes the change password screen and gives it a back callback that calls navigateUp on the
 * same controller; the animation scope and back stack entry are not used.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.account.ChangePasswordUi

class AppNavigationChangePassword65(private val navController: NavHostController) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    it: NavBackStackEntry,
  ) {
    ChangePasswordUi(AppNavigationBackClick65(navController))
  }
}
