/*
 * Registers the checkout flow's destinations on a NavGraphBuilder. The cart, availability check,
 * checkout cart, checkout details, prescription upload, payment SDK and order details destinations
 * are screens, while address update and prescription view are dialogs. Each destination builds its
 * content object from the view models and navController, then invokes it with the back-stack
 * entry, and for most screens also with the animated scope. Routes with an argument append a
 * "/{name}" segment, so callers must navigate to the base route plus "/" and a value. Only the
 * cart screen receives sharedViewModel.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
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

internal fun NavGraphBuilder.checkoutRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
    composable(
        Destination.Cart.route,
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry -> MyKartDestination(homeViewModel, navController, sharedViewModel)(this, entry) }
    composable(
        Destination.AvailabilityCheck.route,
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry -> AvailabilityCheckContent(homeViewModel, navController)(this, entry) }
    composable(
        Destination.CheckoutCart.route,
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry ->
        val menu by authViewModel.menuUIState.collectAsStateWithLifecycle()
        // menu is collected inside this destination, so the screen follows
        // authViewModel.menuUIState only while this entry is at least STARTED, and it rebuilds
        // CheckoutScreenContent with each new value.
        CheckoutScreenContent(menu, homeViewModel, navController, LocalContext.current)(this, entry)
    }
    // saleOrderId is a String argument and must be a non-empty path segment for the route to
    // match. The dialog takes no transitions, and its content gets only the entry.
    dialog(
        Destination.UpdateAddressDialog.route + "/{saleOrderId}",
        arguments = listOf(navArgument("saleOrderId") { type = NavType.StringType })
    ) { entry ->
        val menu by authViewModel.menuUIState.collectAsStateWithLifecycle()
        UpdateAddressContent(menu, authViewModel, homeViewModel, navController)(entry)
    }
    composable(
        Destination.CheckoutDetails.route,
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry -> CheckoutDetailsDestination(navController, homeViewModel, authViewModel)(this, entry) }
    // The content is drawn through DrawContent inside with(...), which passes only the entry and
    // not the animated scope that the sibling screens receive.
    composable(
        Destination.UploadPrescription.route,
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry ->
        with(UploadPrescriptionContent(homeViewModel, navController, LocalContext.current)) { DrawContent(entry) }
    }
    // The image value is matched as a single path segment, so a value containing "/" must be
    // encoded before navigating here.
    dialog(
        Destination.ViewPrescription.route + "/{image}",
        arguments = listOf(navArgument("image") { type = NavType.StringType })
    ) { entry -> ViewPrescriptionDestination(navController)(entry) }
    // The same single-segment matching applies to paymentSdkUrl, so a full URL must be encoded
    // first. Only enter and pop-exit transitions are set here; exit and pop-enter fall back to the
    // NavHost defaults.
    composable(
        Destination.PaymentSdkView.route + "/{paymentSdkUrl}",
        arguments = listOf(navArgument("paymentSdkUrl") { type = NavType.StringType }),
        enterTransition = { topEnter() }, popExitTransition = { downExit() }
    ) { entry -> PaymentSdkDestination(navController)(this, entry) }
    composable(
        Destination.OrderDetails.route + "/{saleOrderId}",
        arguments = listOf(navArgument("saleOrderId") { type = NavType.StringType }),
        enterTransition = { enter() }, exitTransition = { exit() },
        popEnterTransition = { popEnter() }, popExitTransition = { popExit() }
    ) { entry -> OrderSuccessfulComposable(homeViewModel, navController)(this, entry) }
}
