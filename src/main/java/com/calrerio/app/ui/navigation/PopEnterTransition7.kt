/*
 * Supplies the enter transition used when popping back to a destination by delegating to
 * popEnter() on the transition scope. It is stateless and shareable.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object PopEnterTransition7: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>):
            EnterTransition {
        return transition.popEnter()
    }
}
