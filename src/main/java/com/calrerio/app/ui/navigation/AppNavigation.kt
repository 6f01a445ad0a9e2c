/*
 * Hosts the app's whole navigation graph. It picks the first screen from the onboarding status and
 * delegates route registration to six group functions. Those functions receive the same
 * navController and view model instances, so state held in those view models is shared across
 * every route.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.Menu

/**
 * The app's NavHost. The routes of each part of the app stand in their own file (ShellRoutes,
 * CatalogueRoutes, AuthRoutes, CheckoutRoutes, OrderRoutes, AccountRoutes).
 */
@Composable
fun AppNavigation(
    modifier: Modifier,
    navController: NavHostController,
    menu: Menu,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
    appVersion: String?,
) {
    // The flow's current value is read during composition, so when it changes, this function
    // recomposes with a new startDestination.
    val onBoardingSeen = authViewModel.onBoardingStatus.collectAsState().value
    // true means onboarding was already seen and the app opens on the splash screen. false shows
    // onboarding first.
    val startDestination = if (onBoardingSeen) Destination.SplashScreen.route else Destination.OnBoarding.route
    NavHost(navController, startDestination = startDestination, modifier = modifier) {
        // Only the shell group receives menu and appVersion.
        shellRoutes(navController, menu, sharedViewModel, authViewModel, homeViewModel, appVersion)
        catalogueRoutes(navController, sharedViewModel, authViewModel, homeViewModel)
        authRoutes(navController, sharedViewModel, authViewModel, homeViewModel)
        checkoutRoutes(navController, sharedViewModel, authViewModel, homeViewModel)
        orderRoutes(navController, sharedViewModel, authViewModel, homeViewModel)
        accountRoutes(navController, sharedViewModel, authViewModel, homeViewModel)
    }
}
