package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.MyKartScreen

/**
 * Builds the cart screen's callbacks from navController; only MyKartAction5 also gets
 * sharedViewModel. homeViewModel is passed straight in as the homeUIState.
 */
internal class MyKartDestination(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val sharedViewModel: SharedViewModel
) {
    /**
     * Callbacks are built fresh each time this composes, so they hold no state between
     * recompositions.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        MyKartScreen(
            homeUIState = homeViewModel,
            navigateUp = MyKartAction1(navController),
            navigateToPaymentScreen = MyKartAction2(navController),
            toggleFavEntry = MyKartAction3(navController),
            deleteAllFavEntry = MyKartAction4(navController),
            handleCartNavigation = MyKartAction5(
                sharedViewModel,
                navController
            ),
        )
}
