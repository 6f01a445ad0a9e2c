/*
 * Defines a contract for objects that draw a destination from its back-stack entry inside an
 * animated navigation scope.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal interface AnimatedDestinationContent {
    @Composable
    fun AnimatedContentScope.DrawContent(backStackEntry: NavBackStackEntry)
}
