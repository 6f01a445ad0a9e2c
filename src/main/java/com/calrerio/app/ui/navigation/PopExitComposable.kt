package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Pop exit transition - called when the current destination disappears on back navigation.
 */
object PopExitComposable : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Applies to the destination leaving on back navigation; popExit builds the transition on
     * every call.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.popExit()
}
