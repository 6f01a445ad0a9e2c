package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.navigateToHomeAndClearStack
import com.calrerio.app.state.HomeViewModel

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
        navController.navigateToHomeAndClearStack()
    }
}
