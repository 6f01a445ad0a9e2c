/*
 * Wraps scope.enter() in a stateless singleton whose type is a function from the transition scope
 * to an EnterTransition, so it can be passed wherever such a lambda is expected.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

data object EnterTransition93 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.enter()
    }
}
