/*
 * Registers the account section's screens and one dialog on the navigation graph. Each route
 * builds a content object from the view models and navController, then invokes it with the
 * back-stack entry. Screen routes also pass their AnimatedContentScope receiver, while the dialog
 * passes the entry alone. The About Us and Terms routes take a URL as a path argument.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.getValue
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

/**
 * Written as an extension on NavGraphBuilder, so AppNavigation can call it inside its NavHost
 * builder alongside the other route groups.
 */
internal fun NavGraphBuilder.accountRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
    // No transitions are set here, so Account uses the NavHost's default animations.
    composable(Destination.Account.route) { entry ->
        MyAccountContent(authViewModel, navController)(this, entry)
    }
    composable(
        Destination.MyProfile.route,
        enterTransition = EnterTransitionOne,
        exitTransition = ExitTransitionOne,
        popEnterTransition = PopEnterTransitionOne,
        popExitTransition = PopExitTransitionOne
    ) { entry ->
        val menu by authViewModel.menuUIState.collectAsStateWithLifecycle()
        // menu is collected inside this route, so the profile screen recomposes whenever
        // menuUIState emits while the entry is shown.
        MyProfileDestination(menu, authViewModel, navController)(this, entry)
    }
    composable(
        Destination.ChangePassword.route,
        enterTransition = AppNavigationEnter66,
        exitTransition = AppNavigationExit67,
        popEnterTransition = AppNavigationPopEnter68,
        popExitTransition = AppNavigationPopExit69
    ) { entry ->
        AppNavigationChangePassword65(navController)(this, entry)
    }
    // Turning off usePlatformDefaultWidth lets the dialog content set its own width instead of the
    // platform's fixed dialog width.
    dialog(
        Destination.DeleteAccountDialog.route,
        dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    ) { entry ->
        DeleteAccountDestination(authViewModel, navController)(entry)
    }
    composable(
        Destination.MyDebitCreditCards.route,
        enterTransition = EnterTransitionOne,
        exitTransition = ExitTransitionOne,
        popEnterTransition = PopEnterTransitionOne,
        popExitTransition = PopExitTransitionOne
    ) { entry ->
        MyDebitCreditCardsComposable(homeViewModel)(this, entry)
    }
    // content is passed as a value here rather than a trailing lambda, because homeRoute builds
    // the destination lambda itself.
    composable(
        Destination.MyCalreRioPoints.route,
        enterTransition = EnterTransitionOne,
        exitTransition = ExitTransitionOne,
        popEnterTransition = PopEnterTransitionOne,
        popExitTransition = PopExitTransitionOne,
        content = homeRoute(homeViewModel, navController)
    )
    composable(
        Destination.PrivacyPolicy.route,
        enterTransition = AppNavigation2119,
        exitTransition = AppNavigation2120,
        popEnterTransition = AppNavigation2121,
        popExitTransition = AppNavigation2122
    ) { entry ->
        AppNavigation2118(homeViewModel, navController).invoke(this, entry)
    }
    // The URL travels as a single path segment, so callers must encode it. An unencoded "/" splits
    // it into extra segments, and the route pattern no longer matches.
    composable(
        Destination.AboutUs.route + "/{urlToLoad}",
        arguments = listOf(navArgument("urlToLoad") { type = NavType.StringType }),
        enterTransition = AppNavigation2114,
        exitTransition = AppNavigation2115,
        popEnterTransition = AppNavigation2116,
        popExitTransition = AppNavigation2117
    ) { entry ->
        AppNavigation2113(navController).invoke(this, entry)
    }
    // The same encoding rule for urlToLoad applies here as for About Us.
    composable(
        Destination.TermsAndConditions.route + "/{urlToLoad}",
        arguments = listOf(navArgument("urlToLoad") { type = NavType.StringType }),
        enterTransition = AppNavigation2109,
        exitTransition = AppNavigation2110,
        popEnterTransition = AppNavigation2111,
        popExitTransition = AppNavigation2112
    ) { entry ->
        AppNavigation2108(navController).invoke(this, entry)
    }
}
