/*
 * Shows the payment dialog for the paymentID route argument, which the VIEW_PAYMENT branch of
 * OrderActionHandler supplies. Closing the dialog navigates up.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.home.ViewPaymentDialogScreen

// 결제 정보 다이얼로그. paymentID 인자를 그대로 넘긴다.
internal class ViewPaymentDialogDestination(private val homeViewModel: HomeViewModel, private val navController: NavHostController) :
    @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Unlike the order details destination, this one does not check for a missing argument, so
        // paymentId can reach the screen as null.
        ViewPaymentDialogScreen(
            homeViewModel = homeViewModel,
            paymentId = backStackEntry.arguments?.getString("paymentID"),
            onCloseDialog = PaymentDialogBackLambda(navController)
        )
    }
}
