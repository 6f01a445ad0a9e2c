/*
 * Turns an order action, paired with a string payload, into navigation from the order details
 * screen. Order-placing actions pass the payload to HomeViewModel before navigating, and
 * cart-changing actions return home and show a toast. A null payload skips every action and resets
 * to the dashboard instead.
 */
package com.calrerio.app.ui.navigation

import android.content.Context
import androidx.navigation.NavHostController
import com.calrerio.app.R
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.util.showToast

// 주문 상세 화면의 주문 액션(결제/주소/취소/재주문 등)에 따라 다음 화면으로 이동한다.
// 두 번째 값이 없으면 스택을 비우고 홈으로 이동한다.
internal class OrderActionHandler(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val context: Context
) : (Pair<OrderAction, String?>) -> Unit {
    override fun invoke(action: Pair<OrderAction, String?>) {
        // A null second value skips the whole when, even for CANCEL or BACK, and falls through to
        // the elvis branch. For example, (CANCEL, null) clears the stack instead of navigating up.
        action.second?.let {
            when (action.first) {

                OrderAction.PLACE_ORDER_PRESCRIPTION -> {
                    // Prescription orders store the payload through updateAddressResponse, the
                    // same call that PLACE_ORDER_ADDRESS uses.
                    homeViewModel.updateAddressResponse(it)
                    navController.navigate(
                        Destination.UploadPrescription.route, NavigateUpOptionsLambda(navController)
                    )
                }

                OrderAction.ADD_MORE -> {
                    // ADD_MORE and REORDER differ only in the NavOptions object they pass.
                    navController.navigate(Destination.Home.route, AddMorePopUpToOptions(navController))
                    showToast(context, context.getString(R.string.kart_updated))
                }

                OrderAction.CANCEL -> {
                    navController.navigateUp()
                }

                OrderAction.PLACE_ORDER_PAYMENT -> {
                    homeViewModel.updatePaymentResponse(it)
                    navController.navigate(Destination.CheckoutDetails.route, NavigateUpOptions(navController))
                }

                OrderAction.REORDER -> {
                    navController.navigate(Destination.Home.route, ReorderPopUpToOptions(navController))
                    showToast(context, context.getString(R.string.kart_updated))
                }

                OrderAction.PLACE_ORDER_ADDRESS -> {
                    homeViewModel.updateAddressResponse(it)
                    navController.navigate(Destination.CheckoutCart.route, PopUpToHomeOptions())
                }

                // VIEW_PAYMENT and REVIEW put the payload into the route as its argument.
                OrderAction.VIEW_PAYMENT -> {
                    navController.navigate(
                        Destination.ViewPaymentDialog.withArgs(it)
                    )
                }

                OrderAction.REVIEW -> {
                    navController.navigate(
                        Destination.ViewOrderDetailsScreen.withArgs(
                            it
                        )
                    )
                }

                OrderAction.BACK -> {
                    Actions(navController).openDashboardAndClearStack()
                }

                else -> {}
            }
        } ?: Actions(navController).openDashboardAndClearStack()
    }
}
