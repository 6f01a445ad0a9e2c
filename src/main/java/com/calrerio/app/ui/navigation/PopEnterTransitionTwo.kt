/*
 * Pop-enter transition as a function object that calls popEnter() on the scope, just like
 * PopEnterTransitionOne, so both give the same animation.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object PopEnterTransitionTwo : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.popEnter()
    }
}
