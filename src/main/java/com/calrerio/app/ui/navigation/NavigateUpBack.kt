/*
 * General back action that calls navigateUp on the given controller, popping the current
 * destination.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateUpBack(
  private val navController: NavHostController,
) : () -> Unit {
  override operator fun invoke() {
    navController.navigateUp()
  }
}
