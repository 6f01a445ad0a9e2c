package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.navigateToHomeAndClearStack

/**
 * Wraps navigateToHomeAndClearStack so it can be passed as a plain () -> Unit callback.
 */
class HomeAndClearStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateToHomeAndClearStack()
    }
}
