/*
 * Wraps the scope's enter() extension as a reusable enter-transition function object for
 * navigation entries.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Stateless singleton, so one instance serves every transition.
 */
internal object NavEnter35 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(enter: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        enter.enter()
}
