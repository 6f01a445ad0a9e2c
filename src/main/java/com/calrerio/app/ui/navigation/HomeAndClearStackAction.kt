package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel

/**
 * Wraps Actions.openDashboardAndClearStack so it can be passed as a plain () -> Unit callback.
 */
class HomeAndClearStackAction(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) : () -> Unit {
    /**
     * Details state is reset and the cart updated before the back stack is cleared.
     */
    override fun invoke() {
        homeViewModel.resetDetailsState()
        homeViewModel.updateCart()
        Actions(navController).openDashboardAndClearStack()
    }
}
