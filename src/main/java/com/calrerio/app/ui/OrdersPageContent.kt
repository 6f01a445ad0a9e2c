/*
 * Renders one orders pager page by giving Orders the page index as its type, the shared view model
 * and a remembered navigation callback.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.bottomNavigation.Orders
import kotlin.Pair

internal class OrdersPageContent(
    private val homeViewModel: HomeViewModel,
    private val onNavigate: (Pair<OrderAction, String?>) -> Unit
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Keep the same callback instance across recompositions while onNavigate is unchanged
        val navigate: (Pair<OrderAction, String?>) -> Unit = remember(onNavigate) {
            { action -> onNavigate(action) }
        }
        // The page index is passed unchanged as the order type, so page 2 asks Orders for type 2.
        Orders(
            type = page,
            homeViewModel = homeViewModel,
            orderSelected = navigate
        )
    }
}
