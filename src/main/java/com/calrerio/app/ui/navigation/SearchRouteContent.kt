/*
 * Draws the search results screen inside an animated navigation destination, using the keyword
 * taken from the entry's arguments. A ProductSelected built from the shared view model and the nav
 * controller handles a product choice.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.home.SearchListScreen

internal class SearchRouteContent(private val homeViewModel: HomeViewModel, private val sharedViewModel: SharedViewModel, private val navController: NavHostController): AnimatedDestinationContent {
    @Composable
    override fun AnimatedContentScope.DrawContent(backStackEntry: NavBackStackEntry) {
        // If there is no keyword argument, nothing is drawn.
        backStackEntry.arguments?.getString("keyword")?.let { keyword ->
            SearchListScreen(keyword, homeViewModel, ProductSelected(sharedViewModel, navController))
        }
    }
}
