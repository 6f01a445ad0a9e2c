/*
 * Wraps the scope's popEnter() extension as the transition for a screen that reappears when the
 * back stack pops.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Stateless singleton, reused for every pop.
 */
internal object NavPopEnter37 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(enter: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        enter.popEnter()
}
