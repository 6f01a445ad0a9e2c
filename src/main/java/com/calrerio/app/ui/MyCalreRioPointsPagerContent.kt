/*
 * Picks which points screen a pager page shows, passing the same view model to both screens.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import com.calrerio.app.state.HomeViewModel

internal class MyCalreRioPointsPagerContent(
    private val homeViewModel: HomeViewModel,
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // Only page 0 shows earned points; any other index, even past two, shows redeemed points.
        if (page == 0) {
            EarnedPointsScreen(homeViewModel)
        } else {
            RedeemedPointsScreen(homeViewModel)
        }
    }
}
