/*
 * Callback that pops the top back-stack entry and discards the returned Boolean.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

class PopBackStackAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
