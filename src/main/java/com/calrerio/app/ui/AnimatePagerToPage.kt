/*
 * Suspends while the pager animates its scroll to page, returning once the scroll finishes.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
suspend fun animatePagerToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
