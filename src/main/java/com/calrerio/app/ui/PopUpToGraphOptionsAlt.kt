package com.calrerio.app.ui

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop back to the start of the navigation graph, keeping it on the stack.
 */
class PopUpToGraphOptionsAlt(private val navController: NavController) :
    Function1<NavOptionsBuilder, Unit> {
    /**
     * Pops everything above the graph. inclusive = false keeps the graph entry itself, so the back
     * stack is not emptied.
     */
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(navController.graph.id) {
            inclusive = false
        }
    }
}
