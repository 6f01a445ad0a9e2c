/*
 * Shows an order's details as a destination, reading the sale order id from the back-stack
 * arguments. The screen gets three callbacks over the same NavHostController: one returns home and
 * clears the stack, OrderActionHandler maps order actions to routes, and
 * ViewPrescriptionArgsLambda opens a prescription image.
 */
package com.calrerio.app.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.ViewOrderDetailsScreen

// 주문 상세 화면. saleOrderId 인자가 있을 때만 화면을 그린다.
internal class ViewOrderDetailsDestination(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Without a saleOrderId argument nothing is composed, so the destination stays blank.
        backStackEntry.arguments?.getString("saleOrderId")?.let { saleOrderId ->
            ViewOrderDetailsScreen(
                soID = saleOrderId,
                homeViewModel = homeViewModel,
                navigate = HomeAndClearStackAction(homeViewModel, navController),
                orderSelected = OrderActionHandler(homeViewModel, navController, context),
                showImage = ViewPrescriptionArgsLambda(navController)
            )
        }
    }
}
