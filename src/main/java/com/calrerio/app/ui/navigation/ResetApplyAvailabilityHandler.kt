/*
 * Callback for applied availability: it ignores the product list it receives, resets the applied
 * availability in the view model, then navigates up.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

class ResetApplyAvailabilityHandler(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) : Function1<List<Product>, Unit> {

    override fun invoke(it: List<Product>) {
        homeViewModel.resetApplyAvailability()
        navController.navigateUp()
    }
}
