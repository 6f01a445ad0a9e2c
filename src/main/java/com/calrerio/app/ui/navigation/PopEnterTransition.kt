/*
 * Supplies the pop-enter animation for navigation entries as a reusable function object by calling
 * popEnter on the given scope.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * JvmSuppressWildcards keeps this function type's Java signature free of wildcard types.
 */
object PopEnterTransition: (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.popEnter()
    }
}
