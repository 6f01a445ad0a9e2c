/*
 * Renders the category list as a navigation destination, reading categories from the given State.
 * It wires two callbacks over the same NavHostController: one opens search, and the other opens a
 * category's product list, doing nothing for a category with no id.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.model.Category
import com.calrerio.app.ui.bottomNavigation.CategoriesScreen

// 카테고리 목록 화면.
internal class CategoriesDestination(private val categoriesListState: State<List<Category>>, private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // New callback objects are built on each recomposition; the animation scope and back-stack
        // entry are unused.
        CategoriesScreen(
            state = categoriesListState,
            navigateToSearch = SearchNavigationLambda(navController),
            selectedCategory = CategoryClickLambda(navController)
        )
    }
}
