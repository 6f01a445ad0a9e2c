/*
 * Maps each DrawerState value to one action: most cases close the drawer and then navigate by a
 * Destination route string, while logout only calls AuthViewModel.
 */
package com.calrerio.app.ui

import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.navigation.Destination
import kotlinx.coroutines.Job

/**  Handles non-category drawer actions: log out clears auth state,
 *  navigates to Login, Orders or MyCalreRioPoints, or closes the drawer
 *  for "Buy Again". */
class DrawerItemSelected(
    private val closeDrawer: () -> Job,
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) : (DrawerState) -> Unit {
    /**
     * The Job returned by closeDrawer is never awaited, so navigation is issued right after the
     * close is started.
     */
    override fun invoke(it: DrawerState) {
        when (it) {
            DrawerState.CLOSE_DRAWER -> closeDrawer()
            // Unlike the other cases, this neither closes the drawer nor navigates; it only clears
            // auth state.
            DrawerState.CLEAR_USER_DATA -> authViewModel.logOutUser()
            DrawerState.NAVIGATE_TO_LOGIN -> {
                closeDrawer()
                navController.navigate(Destination.Login.route)
            }
            DrawerState.NAVIGATE_TO_ORDERS -> {
                closeDrawer()
                navController.navigate(Destination.Orders.route)
            }
            // Buy Again only closes the drawer and navigates nowhere.
            DrawerState.NAVIGATE_TO_BUY_AGAIN -> {
                closeDrawer()
            }
            DrawerState.NAVIGATE_TO_MY_POINTS -> {
                closeDrawer()
                navController.navigate(Destination.MyCalreRioPoints.route)
            }
            else -> {}
        }
    }

}
