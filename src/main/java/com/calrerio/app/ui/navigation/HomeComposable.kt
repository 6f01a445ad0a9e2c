/*
 * Draws HomeScreen for a navigation destination from a view model, the container list state, a
 * NavHostController and a SharedViewModel, all held since construction. Each call wraps the
 * controller in action objects that turn screen events into route changes.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Containers
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.HomeScreen

class HomeComposable(
    private val homeViewModel: HomeViewModel,
    private val containerUIState: State<UIState<List<Containers>>>,
    private val navController: NavHostController,
    private val sharedViewModel: SharedViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reading .value here ties recomposition to changes in the container list state.
        HomeScreen(
            homeViewModel = homeViewModel,
            containerUIState = containerUIState.value,
            navigateTo = NavigateToDestinationAction(navController),
            selectedProduct = ProductSelectedAction(sharedViewModel, navController),
            selectedContainer = ViewAllProductsAction(navController)
        )
    }
}
