/*
 * Turns a chosen checkout action plus sale order id into navigation: the address dialog for that
 * order, the checkout details, or a cart update followed by a return to the dashboard.
 */
package com.calrerio.app.ui.navigation

import android.content.Context
import androidx.navigation.NavHostController
import com.calrerio.app.R
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.util.showToast

// Handles the checkout actions, keyed by the string resource id of the chosen action.
class CartActionHandler(
    private val navController: NavHostController,
    private val homeViewModel: HomeViewModel,
    private val context: Context
) : Function2<Int, String, Unit> {

    override fun invoke(stringId: Int, soId: String) {
        // A resource id not listed here falls through the when and does nothing.
        when (stringId) {
            R.string.add_address -> {
                navController.navigate(Destination.UpdateAddressDialog.withArgs(soId))
            }
            R.string.proceed_to_payment -> {
                navController.navigate(Destination.CheckoutDetails.route)
            }
            R.string.add_more_items -> {
                // The cart update starts before the stack is cleared, and the toast text comes
                // from the context's string resources.
                homeViewModel.updateCart()
                Actions(navController).openDashboardAndClearStack()
                showToast(context, context.getString(R.string.kart_updated))
            }
        }
    }
}
