/*
 * Same shape as AppNavigationEnter: invoking it passes the transition scope to enter() and returns
 * the resulting EnterTransition unchanged.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

private object AppNavigationEnterAgain : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = scope.enter()
}
