/*
 * Singleton function value that supplies an EnterTransition by returning whatever the scope's
 * enter extension produces for this navigation change.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation2109 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    EnterTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
      p1.enter()
}
