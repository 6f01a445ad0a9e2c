/*
 * A single shared exit-transition lambda for a destination; it forwards the transition scope to
 * exit() and returns that transition as is.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object ExitTransition105 : (AnimatedContentTransitionScope<NavBackStackEntry>) ->
    ExitTransition {
  override operator fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>):
      ExitTransition = p1.exit()
}
