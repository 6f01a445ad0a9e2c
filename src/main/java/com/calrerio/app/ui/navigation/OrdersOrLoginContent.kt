/*
 * Picks the content for the orders destination each time it composes, based on whether the shared
 * menu state holds user data. Signed-in users get the orders screen, wired to an order action
 * handler. Everyone else gets a prompt whose action opens login.
 */
package com.calrerio.app.ui.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.Menu
import com.calrerio.app.ui.OrdersScreen
import com.calrerio.app.ui.common.LogInRequiredScreen

// Shows the orders screen for a signed-in user, otherwise the login prompt.
internal class OrdersOrLoginContent(
    private val menuUIState: Menu,
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // userData is read on each invocation, not at construction, so the branch follows its
        // value at the moment this composes.
        if (menuUIState.userData != null) {
            OrdersScreen(
                homeViewModel = homeViewModel,
                onOrderAction = OrderActionHandler(homeViewModel, navController, context),
            )
        } else {
            LogInRequiredScreen(LoginRequiredAction(navController))
        }
    }
}
