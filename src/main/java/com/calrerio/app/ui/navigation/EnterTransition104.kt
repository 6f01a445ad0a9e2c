/*
 * A single shared enter-transition object that a destination can register; invoking it forwards
 * the transition scope to enter() and returns its result.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object EnterTransition104 : (AnimatedContentTransitionScope<NavBackStackEntry>) ->
    EnterTransition {
  override operator fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>):
      EnterTransition = p1.enter()
}
