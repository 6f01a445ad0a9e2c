package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * Goes to the parent destination; navigateUp's Boolean result is ignored.
 * Back callback that calls navigateUp on every invocation.
 */
class NavigateUpAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateUp()
    }
}
