/*
 * Dispatches top-bar actions: Navigation opens the drawer and Cart navigates to the Cart route,
 * while any other TopBarAction is ignored.
 */
package com.calrerio.app.ui

import androidx.navigation.NavHostController
import com.calrerio.app.ui.navigation.Destination
import kotlinx.coroutines.Job

class TopBarActionSelected(
    private val openDrawer: () -> Job,
    private val navController: NavHostController
) : (TopBarAction) -> Unit {

    override fun invoke(it: TopBarAction) {
        when (it) {
            TopBarAction.Navigation -> openDrawer()
            TopBarAction.Cart -> navController.navigate(Destination.Cart.route)
            else -> {}
        }
    }

}
