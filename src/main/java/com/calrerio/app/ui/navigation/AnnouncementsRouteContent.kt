/*
 * Shows the announcements dialog for this navigation destination, passing the home view model
 * given at construction; the back stack entry goes unused.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.AnnouncementsDialog

internal class AnnouncementsRouteContent(private val homeViewModel: HomeViewModel): DestinationContent {
    @Composable
    override fun DrawContent(backStackEntry: NavBackStackEntry) {
        AnnouncementsDialog(homeViewModel)
    }
}
