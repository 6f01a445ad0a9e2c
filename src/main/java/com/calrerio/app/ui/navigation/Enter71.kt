/*
 * Supplies an enter transition for navigation by delegating to enter() on the transition scope. It
 * is a stateless object, so one instance can be shared.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object Enter71 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>):
            EnterTransition {
        return transition.enter()
    }
}
