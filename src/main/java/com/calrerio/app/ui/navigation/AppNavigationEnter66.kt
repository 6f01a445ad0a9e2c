/*
 * A stateless singleton function that takes a navigation transition scope and returns the
 * EnterTransition from calling enter() on it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object AppNavigationEnter66 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
  override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
      it.enter()
}
