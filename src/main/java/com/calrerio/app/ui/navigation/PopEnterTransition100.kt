/*
 * A single shared pop-enter transition, used when a destination comes back into view; it forwards
 * the transition scope to popEnter() and returns the result.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object PopEnterTransition100 : (AnimatedContentTransitionScope<NavBackStackEntry>) ->
    EnterTransition {
  override operator fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>):
      EnterTransition = p1.popEnter()
}
