package com.calrerio.app.ui

import androidx.navigation.NavHostController
import com.calrerio.app.ui.navigation.Destination
import kotlinx.coroutines.Job

/**  Handles clicks on a home container item in the drawer and navigates
 * to the ViewAllProducts screen for that home container. */
class DrawerHomeContainerSelected(
    private val closeDrawer: () -> Job,
    private val navController: NavHostController
) : (Pair<String, String>) -> Unit {
    override fun invoke(homeContainer: Pair<String, String>) {
        // The returned Job is not awaited, so navigation starts while the drawer is still closing.
        closeDrawer()
        // Joins both halves into two route segments, e.g. ("12", "Deals") becomes "12/Deals"; a
        // "/" inside either value would add a segment.
        navController.navigate(Destination.ViewAllProducts.withArgs(homeContainer.first + "/" + homeContainer.second))
    }
}
