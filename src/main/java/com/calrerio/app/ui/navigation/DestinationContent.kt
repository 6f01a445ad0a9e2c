/*
 * Contract for a screen object that draws itself from a back-stack entry.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal interface DestinationContent {
    @Composable
    fun DrawContent(backStackEntry: NavBackStackEntry)
}
