package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * PopUpToGraphNavigateAlt - Lambda class that pops up to the navigation graph's root.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { popUpTo(navController.graph.id) { inclusive = false } }
 * ```
 */
class PopUpToGraphNavigateAlt(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Same pop as PopUpToGraphNavigate. The graph is read on each call, so the controller's
        // current graph is used.
        builder.popUpTo(navController.graph.id, PopUpToNotInclusiveAlt2)
    }
}
