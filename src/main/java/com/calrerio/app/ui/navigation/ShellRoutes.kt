/*
 * Registers the app shell: splash, onboarding, forced update, home, and an announcement dialog.
 * The splash content comes prebuilt from splashRoute with appVersion. Home collects
 * homeViewModel.loadDashboardUiState and passes the State object itself, not its value, to
 * HomeComposable, so the value is read where the screen uses it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.Menu

internal fun NavGraphBuilder.shellRoutes(
    navController: NavHostController,
    menu: Menu,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
    appVersion: String?,
) {
    // splashRoute runs when this graph is built, not on each composition, and its returned lambda
    // becomes the destination content.
    composable(Destination.SplashScreen.route, content = splashRoute(appVersion, navController))
    composable(Destination.OnBoarding.route) { entry -> OnBoardingDestination(authViewModel, navController)(this, entry) }
    composable(Destination.ForceUpdateScreen.route) { entry -> ForceUpdateContent(LocalContext.current)(this, entry) }
    composable(
        Destination.Home.route,
        enterTransition = AppEnterTransition,
        exitTransition = AppExitTransition,
        popEnterTransition = AppPopEnterTransition,
        popExitTransition = AppPopExitTransition
    ) { entry ->
        val containerUIState = homeViewModel.loadDashboardUiState.collectAsStateWithLifecycle()
        HomeComposable(homeViewModel, containerUIState, navController, sharedViewModel)(this, entry)
    }
    // The dialog's content is drawn by calling DrawContent directly with the entry, with no
    // transitions.
    dialog(Destination.AnnouncementDialogPopup.route) { entry -> AnnouncementsRouteContent(homeViewModel).DrawContent(entry) }
}
