/*
 * Builds the composable content for the forgot-password destination, passing it the shared
 * AuthViewModel and a back action that navigates up on the same controller.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.auth.ForgotPasswordDialogScreen

internal fun authRoute(
  authViewModel: AuthViewModel,
  navController: NavHostController,
): @Composable (NavBackStackEntry) -> Unit = {
  ForgotPasswordDialogScreen(authViewModel, ForgotPasswordBack(navController))
}
