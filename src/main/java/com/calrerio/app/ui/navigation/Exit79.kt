/*
 * Supplies an exit transition for navigation by returning exit() on the transition scope. It holds
 * no state, so one instance serves every caller.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object Exit79 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return transition.exit()
    }

}
