/*
 * Back action for the forgot-password screen: navigateUp on the shared controller pops one
 * destination.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class ForgotPasswordBack(
  private val navController: NavHostController,
) : () -> Unit {
  override operator fun invoke() {
    navController.navigateUp()
  }
}
