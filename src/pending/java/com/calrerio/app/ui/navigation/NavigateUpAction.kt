package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * Goes to the parent destination; navigateUp's Boolean result is ignored.
 */
internal class NavigateUpAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
