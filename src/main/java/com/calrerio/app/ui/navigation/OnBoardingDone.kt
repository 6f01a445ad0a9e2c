/*
 * Ends onboarding by recording it in authViewModel first, then navigating to Home with options
 * that clear the existing back stack.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel

internal class OnBoardingDone(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        authViewModel.onBoardingSeen()
        navController.navigate(
            Destination.Home.route,
            OnBoardingNavOptions(navController)
        )
    }
}
