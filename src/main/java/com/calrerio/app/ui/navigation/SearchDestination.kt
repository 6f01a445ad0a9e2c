/*
 * Renders the search screen. For each submitted query, it records the query in the home view model
 * and then opens the search result route with the query as a path segment.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.home.SearchScreen

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class SearchDestination(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        SearchScreen { searchedProduct ->
            homeViewModel.saveSearchRecord(searchedProduct)
            // URL-encoding keeps the query a single path segment. For example, "red shoes/kids"
            // becomes "red+shoes%2Fkids".
            val encodedQuery = URLEncoder.encode(searchedProduct, StandardCharsets.UTF_8.toString())
            navController.navigate(
                Destination.SearchResult.route + "/" + encodedQuery
            )
        }
    }
}
