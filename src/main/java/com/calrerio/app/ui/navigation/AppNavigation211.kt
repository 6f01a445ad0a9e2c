/*
 * Singleton function value that supplies an ExitTransition by returning the result of the scope's
 * exit extension for this navigation change.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation211 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    ExitTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      p1.exit()
}
