/*
 * Starts the animated scroll to index as a new coroutine on coroutineScope, so code that cannot
 * suspend can trigger it; cancelling the scope stops the scroll.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
fun launchPagerScroll(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int
) {
    coroutineScope.launch { animatePagerToPage(pagerState, index) }
}
