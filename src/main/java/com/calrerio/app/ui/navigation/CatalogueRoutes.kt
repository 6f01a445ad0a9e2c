/*
 * Registers the catalogue screens: categories, products by category, view-all lists, product
 * detail, search and search results. Parameterised routes carry their arguments as string path
 * segments, so each argument must be supplied and any value containing "/" must be encoded. Each
 * route builds a content object from the view models and navController, then runs it with the
 * animated scope and the back-stack entry.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel

internal fun NavGraphBuilder.catalogueRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
    // getAllCategories sits inside remember, so its flow is created once per entry instead of on
    // every recomposition. emptyList() is shown until the flow first emits.
    composable(
        Destination.Categories.route,
        enterTransition = EnterComposable,
        exitTransition = ExitComposable,
        popEnterTransition = PopEnterComposable,
        popExitTransition = PopExitComposable
    ) { entry ->
        val categories = remember { homeViewModel.getAllCategories() }.collectAsStateWithLifecycle(emptyList())
        CategoriesDestination(categories, navController)(this, entry)
    }
    // Both IDs are required segments. For example, navigating to the route followed by /12/34
    // gives categoryId "12" and subCategoryId "34".
    composable(
        Destination.ProductsByCategory.route + "/{categoryId}/{subCategoryId}",
        arguments = listOf(
            navArgument("categoryId") { type = NavType.StringType },
            navArgument("subCategoryId") { type = NavType.StringType }
        ),
        enterTransition = EnterTransitionOne,
        exitTransition = ExitTransitionOne,
        popEnterTransition = PopEnterTransitionOne,
        popExitTransition = PopExitTransitionOne
    ) { entry -> CategoryProductsScreen(homeViewModel, sharedViewModel, navController)(this, entry) }
    composable(
        Destination.ViewAllProducts.route + "/{id}/{containerName}",
        arguments = listOf(
            navArgument("id") { type = NavType.StringType },
            navArgument("containerName") { type = NavType.StringType }
        ),
        enterTransition = AppNavigationEnter56,
        exitTransition = AppNavigationExit57,
        popEnterTransition = AppNavigationPopEnter58,
        popExitTransition = AppNavigationPopExit59
    ) { entry -> AppNavigationProductList60(homeViewModel, sharedViewModel, navController)(this, entry) }
    // The route takes no path arguments. The content receives only sharedViewModel and
    // navController.
    composable(
        Destination.ProductDetail.route,
        enterTransition = EnterAnimation,
        exitTransition = ExitAnimation,
        popEnterTransition = PopEnterAnimation,
        popExitTransition = PopExitAnimation
    ) { entry -> AppNavigationComposable55(sharedViewModel, navController)(this, entry) }
    // Only the enter and pop-exit transitions are overridden. Exit and pop-enter fall back to the
    // NavHost defaults.
    composable(
        Destination.Search.route,
        enterTransition = TopEnterTransition,
        popExitTransition = DownExitTransition
    ) { entry -> SearchDestination(homeViewModel, navController)(this, entry) }
    // with() makes the content object a receiver, so its DrawContent member extension can be
    // called inside this AnimatedContentScope.
    composable(
        Destination.SearchResult.route + "/{keyword}",
        arguments = listOf(navArgument("keyword") { type = NavType.StringType }),
        enterTransition = EnterComposableAlt,
        exitTransition = ExitComposableAlt,
        popEnterTransition = PopEnterComposableAlt,
        popExitTransition = PopExitComposableAlt
    ) { entry -> with(SearchRouteContent(homeViewModel, sharedViewModel, navController)) { DrawContent(entry) } }
}
