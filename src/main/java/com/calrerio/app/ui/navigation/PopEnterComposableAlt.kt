package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Pop enter transition - called when a new destination (below the current) appears on back navigation.
 */
object PopEnterComposableAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Calls the same popEnter extension as PopEnterComposable, so the two give the same
     * transition.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.popEnter()
}
