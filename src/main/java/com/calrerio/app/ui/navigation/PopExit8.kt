/*
 * Supplies the exit transition used when a destination is popped by delegating to popExit() on the
 * transition scope. It is stateless and shareable.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object PopExit8: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>):
            ExitTransition {
        return transition.popExit()
    }
}
