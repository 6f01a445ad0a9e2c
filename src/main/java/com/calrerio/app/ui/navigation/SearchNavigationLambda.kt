/*
 * Opens the search screen with default options, adding it on top of the back stack.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

// Search 화면으로 이동한다.
internal class SearchNavigationLambda(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.Search.route)
    }
}
