package com.calrerio.app.ui.navigation

import android.content.Context

import androidx.navigation.NavHostController

import com.calrerio.app.navigateToHomeAndClearStack
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.util.showToast
import com.calrerio.app.R

// Routes an action from the orders screen; a missing value sends the user back home.
internal class OrderActionHandler(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val context: Context
) : (Pair<OrderAction, String?>) -> Unit {
    /**
     * The second value is the payload. When it is null, no branch runs, not even REVIEW, and the
     * user goes home with a cleared stack.
     */
    override fun invoke(action: Pair<OrderAction, String?>) {
        action.second?.let {
            when (action.first) {
                OrderAction.REVIEW -> navController.navigate(
                    route = Destination.ViewOrderDetailsScreen.withArgs(it),
                )

                // The payload is stored before navigating, so it is already set when the checkout
                // destination appears.
                OrderAction.PLACE_ORDER_ADDRESS -> {
                    homeViewModel.updateAddressResponse(it)
                    navController.navigate(
                        route = Destination.CheckoutCart.route,
                        builder = PopUpToHomeOptions(),
                    )
                }

                // The payload is stored first, so CheckoutDetails never appears before the view
                // model holds the payment response.
                OrderAction.PLACE_ORDER_PAYMENT -> {
                    homeViewModel.updatePaymentResponse(it)
                    navController.navigate(
                        route = Destination.CheckoutDetails.route,
                        builder = NavigateUpOptions(navController),
                    )
                }

                OrderAction.PLACE_ORDER_PRESCRIPTION -> navController.navigate(
                    route = Destination.UploadPrescription.route,
                    builder = UploadPrescriptionOptions(navController),
                )

                OrderAction.BACK -> navigateToHomeAndClearStack(navController)

                // Home is pushed onto a stack emptied down to the graph, so back from Home leaves
                // the orders flow. The toast follows the navigate call.
                OrderAction.REORDER -> {
                    navController.navigate(
                        route = Destination.Home.route,
                        builder = ReorderPopUpToOptions(navController),
                    )
                    showToast(context, context.getString(R.string.kart_updated))
                }

                // Same stack handling as REORDER, but it uses its own options objects.
                OrderAction.ADD_MORE -> {
                    navController.navigate(
                        route = Destination.Home.route,
                        builder = AddMorePopUpToOptions(navController),
                    )

                    showToast(context, context.getString(R.string.kart_updated))
                }

                OrderAction.VIEW_PAYMENT -> {
                    homeViewModel.updateAddressResponse(it)
                    navController.navigate(
                        Destination.ViewPaymentDialog.withArgs(it)
                    )
                }
                else -> {// Do nothing
                }
            }
        } ?: navigateToHomeAndClearStack(navController)
    }
}
