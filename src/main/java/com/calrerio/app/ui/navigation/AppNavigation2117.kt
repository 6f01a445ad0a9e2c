/*
 * Singleton function value whose invoke yields the scope's popExit extension result, letting it
 * stand in for an ExitTransition lambda.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation2117 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    ExitTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      p1.popExit()
}
