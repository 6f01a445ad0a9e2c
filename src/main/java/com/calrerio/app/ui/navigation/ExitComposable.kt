/*
 * Singleton function object that a navigation host can use as the transition for a destination
 * leaving the screen.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition - called when the current destination disappears.
 */
object ExitComposable : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Result comes from the scope's exit() extension, so edits there change this transition.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.exit()
}
