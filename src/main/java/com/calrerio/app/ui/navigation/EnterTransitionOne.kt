package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition for a destination; delegates to the scope's enter() extension.
 * Object form of an enter-transition lambda. JvmSuppressWildcards keeps wildcards out of its Java
 * signature.
 */
object EnterTransitionOne : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.enter()
    }
}
