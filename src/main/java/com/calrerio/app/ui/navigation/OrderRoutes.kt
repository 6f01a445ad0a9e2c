/*
 * Registers the order destinations: the orders list, one order's details keyed by saleOrderId, and
 * a payment dialog keyed by paymentID. The list collects authViewModel's menu state and passes it,
 * along with the context, into OrdersOrLoginContent. The details screen uses the shared
 * EnterTransitionOne family of transitions rather than inline lambdas.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel

internal fun NavGraphBuilder.orderRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
    // No transitions are given here, so this screen uses the NavHost's default animations.
    composable(Destination.Orders.route) { entry ->
        val menu by authViewModel.menuUIState.collectAsStateWithLifecycle()
        OrdersOrLoginContent(menu, homeViewModel, navController, LocalContext.current)(this, entry)
    }
    // saleOrderId arrives as text in the entry's arguments. A value such as "SO12" matches, but an
    // empty segment does not.
    composable(
        Destination.ViewOrderDetailsScreen.route + "/{saleOrderId}",
        arguments = listOf(navArgument("saleOrderId") { type = NavType.StringType }),
        enterTransition = EnterTransitionOne,
        exitTransition = ExitTransitionOne,
        popEnterTransition = PopEnterTransitionOne,
        popExitTransition = PopExitTransitionOne
    ) { entry ->
        ViewOrderDetailsDestination(homeViewModel, navController, LocalContext.current)(this, entry)
    }
    // usePlatformDefaultWidth = false lifts the platform's standard dialog width limit, so the
    // payment dialog's content decides its own width.
    dialog(
        Destination.ViewPaymentDialog.route + "/{paymentID}",
        arguments = listOf(navArgument("paymentID") { type = NavType.StringType }),
        dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    ) { entry ->
        ViewPaymentDialogDestination(homeViewModel, navController)(entry)
    }
}
