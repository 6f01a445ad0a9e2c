/*
 * A stateless singleton function that takes a navigation transition scope and returns the
 * EnterTransition from calling popEnter() on it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object AppNavigationPopEnter58 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
  override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
      it.popEnter()
}
