/*
 * Shows the checkout screen and hands it a CartActionHandler, so each action the user picks on
 * that screen becomes navigation or a cart update.
 */
package com.calrerio.app.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.CheckOutScreen
import com.calrerio.app.ui.Menu

class CheckoutScreenContent(
    private val menuUIState: Menu,
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val context: Context
) {

    // The checkout screen is only shown for a signed-in user.
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val user = menuUIState.userData
        // When userData is null nothing is composed for this destination and no navigation takes
        // place, so the route shows an empty screen.
        user?.let {
            CheckOutScreen(
                homeViewModel,
                CartActionHandler(navController, homeViewModel, context)
            )
        }
    }
}
