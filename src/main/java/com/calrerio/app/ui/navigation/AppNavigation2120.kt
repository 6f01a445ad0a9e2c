/*
 * Singleton function value that returns the scope's exit extension result as an ExitTransition, so
 * it can be passed wherever such a lambda is accepted.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation2120 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    ExitTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      p1.exit()
}
