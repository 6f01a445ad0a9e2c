package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Pop exit transition - called when the current destination disappears on back navigation.
 */
object PopExitComposableAlt2 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Calls the same popExit extension as PopExitComposable, so all three give the same
     * transition.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        transitionScope.popExit()
}
