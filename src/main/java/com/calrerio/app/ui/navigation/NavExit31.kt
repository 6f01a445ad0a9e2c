/*
 * Wraps the scope's exit() extension as a reusable exit-transition function object for navigation
 * entries.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Stateless singleton, so one instance serves every transition.
 */
internal object NavExit31 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(exit: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        exit.exit()
}
