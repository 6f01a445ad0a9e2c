/*
 * Composes the onboarding screen and gives it one completion callback, which marks onboarding as
 * seen and then moves to Home.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.onboarding.OnBoardingScreen

internal class OnBoardingDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    /**
     * A new completion callback is built on every composition of this entry.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        OnBoardingScreen(OnBoardingDone(authViewModel, navController))
}
