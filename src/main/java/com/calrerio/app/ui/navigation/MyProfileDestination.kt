/*
 * Shows the profile screen for the user data held in menuUIState, and wires the back,
 * delete-account and mobile-verification callbacks to navController.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.Menu
import com.calrerio.app.ui.MyProfileScreen

internal class MyProfileDestination(
    private val menuUIState: Menu,
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // userData is nullable; when it is null, nothing is composed for this entry, so the
        // destination stays blank instead of failing.
        val menu = menuUIState.userData
        // The profile screen is only shown once user data is available
        menu?.let {
            // The delete and verify callbacks only navigate to dialog routes, and the verify
            // callback takes the mobile number from the screen as a String.
            MyProfileScreen(
                customerData = it,
                authViewModel = authViewModel,
                navigateBack = NavigateUpAction(navController),
                onDeleteAccount = DeleteAccountAction(navController),
                // navigate to Delete Account Dialog
                verifyMobile = VerifyMobileAction(navController),
                // navigate to verify mobile
            )
        }
    }
}
