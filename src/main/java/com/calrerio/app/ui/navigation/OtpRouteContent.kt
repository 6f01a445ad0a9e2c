/*
 * Draws the one-time-password bottom sheet for a navigation entry, passing the mobile number from
 * its arguments; dismissing the sheet navigates up one level.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.common.OtpScreenBottomSheet

internal class OtpRouteContent(private val authViewModel: AuthViewModel, private val navController: NavHostController): DestinationContent {
    @Composable
    override fun DrawContent(backStackEntry: NavBackStackEntry) {
        // If the entry has no arguments or no mobileNumber string, nothing is drawn.
        backStackEntry.arguments?.getString("mobileNumber")?.let { mobileNumber ->
            OtpScreenBottomSheet(
                mobileNumber, authViewModel,
                onDismissRequest = { navController.navigateUp() })
        }
    }
}
