/*
 * A stateless singleton function that takes a navigation transition scope and returns the
 * ExitTransition from calling exit() on it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object AppNavigationExit67 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
  override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
      it.exit()
}
