/*
 * Singleton function object that a navigation host can use as a destination's enter transition.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition - called when a new destination appears.
 */
object EnterComposable : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Delegates to the scope's enter() extension, so edits there change this transition.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.enter()
}
