/*
 * Wraps the authentication screen as navigation destination content, handing it the shared
 * controller and auth view model.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.AuthScreen

class AuthScreenContent(
    private val navController: NavHostController,
    private val authViewModel: AuthViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back-stack entry are unused; only the controller and view model
        // reach AuthScreen.
        AuthScreen(navController, authViewModel)
    }
}
