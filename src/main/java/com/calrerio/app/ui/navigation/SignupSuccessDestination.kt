/*
 * Connects the shared AuthViewModel and the navigation controller to the signup success route.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.SignupSuccessScreen

/**
 * Signup success screen; resets the signup state before showing it.
 */
class SignupSuccessDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A plain call in the composable body, so it repeats on every recomposition rather than
        // running once.
        authViewModel.resetSignupState()
        SignupSuccessScreen(navController = navController)
    }
}
