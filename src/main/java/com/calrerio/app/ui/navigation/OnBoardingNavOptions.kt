/*
 * Supplies navigate options that pop the back stack up to and including the graph root, so the
 * target destination starts a fresh stack.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class OnBoardingNavOptions(private val navController: NavHostController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(navController.graph.id, PopUpToInclusive)
    }
}
