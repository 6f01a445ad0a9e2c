/*
 * Wraps the scope's popExit() extension as the transition for a screen leaving when the back stack
 * pops.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Stateless singleton, reused for every pop.
 */
internal object NavPopExit33 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(exit: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        exit.popExit()
}
