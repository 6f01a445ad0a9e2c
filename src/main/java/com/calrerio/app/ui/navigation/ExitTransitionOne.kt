package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition for a destination; delegates to the scope's exit() extension.
 * Object form of an exit-transition lambda. JvmSuppressWildcards keeps wildcards out of its Java
 * signature.
 */
object ExitTransitionOne : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scope.exit()
    }
}
