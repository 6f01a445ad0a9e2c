/*
 * Singleton function object giving a destination's enter transition wherever a NavHost expects a
 * transition lambda.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition - called when a new destination appears.
 */
object EnterComposableAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Same result as EnterComposable, since both call the scope's enter() extension.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.enter()
}
