/*
 * Supplies the pop-enter animation for a navigation destination as a stateless singleton whose
 * type is a function from the transition scope to an EnterTransition; as a data object, its
 * toString prints its name.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Pop-enter transition; like PopEnterTransition90, it returns only what scope.popEnter() gives.
 */
data object PopEnterTransition95 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.popEnter()
    }
}
