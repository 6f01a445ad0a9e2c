/*
 * Singleton function value whose invoke yields the scope's popEnter extension result, letting it
 * stand in for an EnterTransition lambda.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object AppNavigation2116 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>,
    EnterTransition> {
  override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
      p1.popEnter()
}
