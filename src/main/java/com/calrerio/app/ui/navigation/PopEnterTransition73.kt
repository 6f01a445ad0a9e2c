/*
 * Supplies the enter transition for back navigation by passing the transition scope to popEnter().
 * It holds no state, so any destination may reuse it.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object PopEnterTransition73: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return transition.popEnter()
    }

}
