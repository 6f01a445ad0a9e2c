/*
 * Registers the login and signup-success screens plus two auth dialogs. The two screens share one
 * set of App* enter, exit and pop transitions. Neither dialog sets any transition.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel

internal fun NavGraphBuilder.authRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
    composable(
        Destination.Login.route,
        enterTransition = AppEnterTransition,
        exitTransition = AppExitTransition,
        popEnterTransition = AppPopEnterTransition,
        popExitTransition = AppPopExitTransition,
    ) { entry -> AuthScreenContent(navController, authViewModel)(this, entry) }
    composable(
        Destination.SignupSuccess.route,
        enterTransition = AppEnterTransition,
        exitTransition = AppExitTransition,
        popEnterTransition = AppPopEnterTransition,
        popExitTransition = AppPopExitTransition,
    ) { entry -> SignupSuccessDestination(authViewModel, navController)(this, entry) }
    // Dialog content receives only the entry, without an AnimatedContentScope receiver.
    dialog(Destination.ForgotPasswordDialog.route) { entry -> authRoute(authViewModel, navController)(entry) }
    // mobileNumber is taken from the path, so it must be present. A value containing "/" has to be
    // encoded by the caller for the route to match.
    dialog(
        "${Destination.VerifyMobileDialog.route}/{mobileNumber}",
        arguments = listOf(navArgument("mobileNumber") { type = NavType.StringType }),
    ) { entry -> OtpRouteContent(authViewModel, navController).DrawContent(entry) }
}
