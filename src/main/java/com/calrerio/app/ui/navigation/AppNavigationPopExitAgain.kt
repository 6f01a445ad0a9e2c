/*
 * Same shape as AppNavigationPopExit: invoking it calls popExit() on the given transition scope
 * and returns that ExitTransition unchanged.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

private object AppNavigationPopExitAgain : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = scope.popExit()
}
