/*
 * Singleton function value that maps a transition scope to an ExitTransition by delegating
 * directly to the scope's exit extension.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation2110 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    ExitTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      p1.exit()
}
