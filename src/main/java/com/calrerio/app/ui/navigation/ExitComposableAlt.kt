/*
 * Singleton function object giving a destination's exit transition wherever a NavHost expects a
 * transition lambda.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition - called when the current destination disappears.
 */
object ExitComposableAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Same result as ExitComposable, since both call the scope's exit() extension.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.exit()
}
