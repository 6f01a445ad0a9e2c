/*
 * Renders the availability check screen with two callbacks: one simply navigates up, the other
 * first resets the applied availability in the view model and then navigates up.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.AvailabilityCheckScreen

class AvailabilityCheckContent(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every composition builds new callback objects around the same controller and view model.
        AvailabilityCheckScreen(
            homeViewModel,
            NavigateUpAction(navController),
            ResetApplyAvailabilityHandler(homeViewModel, navController)
        )
    }
}
