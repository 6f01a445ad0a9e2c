/*
 * Pops the back stack to the controller's root graph but keeps the graph itself. The graph is read
 * on each call, so it must already be set.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class AddMorePopUpToOptions(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) { builder.popUpTo(navController.graph.id, AddMorePopUpToNotInclusive) }
}
