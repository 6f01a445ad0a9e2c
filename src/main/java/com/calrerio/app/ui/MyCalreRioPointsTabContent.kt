/*
 * Draws two tabs, each selected when the pager's current page matches its index. Tapping a tab
 * hands its index to launchPagerScroll on the given coroutine scope.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

internal class MyCalreRioPointsTabContent(
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        // The tab count is hard-coded here rather than read from the page count object.
        for (index in 0 until 2) {
            val label = if (index == 0) "Points Earned" else "Points Redeemed"
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { launchPagerScroll(coroutineScope, pagerState, index) },
                content = { MyCalreRioTabText(pagerState, index, label) },
            )
        }
    }
}
