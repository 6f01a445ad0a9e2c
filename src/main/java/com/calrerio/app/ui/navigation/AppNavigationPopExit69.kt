/*
 * A stateless singleton function that takes a navigation transition scope and returns the
 * ExitTransition from calling popExit() on it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigationPopExit69 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
  override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      it.popExit()
}
