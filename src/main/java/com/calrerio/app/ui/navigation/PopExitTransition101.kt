/*
 * A single shared pop-exit transition, used when a destination leaves on back navigation; it
 * forwards the scope to popExit() and returns the result.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object PopExitTransition101 : (AnimatedContentTransitionScope<NavBackStackEntry>) ->
    ExitTransition {
  override operator fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>):
      ExitTransition = p1.popExit()
}
