package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Pop enter transition - called when a new destination (below the current) appears on back navigation.
 */
object PopEnterComposable : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Applies to the destination revealed when going back; popEnter builds the transition on every
     * call.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.popEnter()
}
