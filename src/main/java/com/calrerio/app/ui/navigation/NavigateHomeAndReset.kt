package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel

/**
 * NavigateHomeAndReset - Lambda class that resets the details state, refreshes the cart
 * and navigates home.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * {
 *     homeViewModel.resetDetailsState()
 *     homeViewModel.updateCart()
 *     navController.navigateToHomeAndClearStack()
 * }
 * ```
 */
class NavigateHomeAndReset(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Both state calls are made before navigating, so the stack is cleared only after the
        // details reset and the cart update request.
        homeViewModel.resetDetailsState()
        homeViewModel.updateCart()
        Actions(navController).openDashboardAndClearStack()
    }
}
