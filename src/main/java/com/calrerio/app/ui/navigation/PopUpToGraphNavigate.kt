package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * PopUpToGraphNavigate - Lambda class that pops up to the navigation graph's root.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { popUpTo(navController.graph.id) { inclusive = false } }
 * ```
 */
class PopUpToGraphNavigate(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // graph.id is read when navigating. A non-inclusive pop to the graph clears every
        // destination above the graph's own entry.
        builder.popUpTo(navController.graph.id, PopUpToNotInclusiveAlt)
    }
}
