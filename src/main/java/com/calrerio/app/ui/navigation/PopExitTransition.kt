/*
 * Supplies the pop-exit animation for navigation entries as a reusable function object by calling
 * popExit on the given scope.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * JvmSuppressWildcards keeps this function type's Java signature free of wildcard types.
 */
object PopExitTransition : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scope.popExit()
    }
}
