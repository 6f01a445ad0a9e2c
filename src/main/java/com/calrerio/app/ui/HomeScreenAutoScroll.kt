/*
 * Moves a banner pager forward one page after a two-second pause, wrapping from the last banner
 * back to the first. Each call makes one step, so the caller must call it repeatedly to keep the
 * banners rotating.
 */
package com.calrerio.app.ui

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

// Функция для автопрокрутки баннеров
suspend fun autoScrollBanners(
    pagerState: PagerState,
    bannerList: State<List<com.calrerio.app.model.Banner>>
) {
    kotlinx.coroutines.delay(2000)
    // With three banners, page 2 equals lastIndex and wraps to page 0.
    if (pagerState.currentPage == bannerList.value.lastIndex) {
        pagerState.animateScrollToPage(
            page = 0,
            animationSpec = tween(
                durationMillis = 2000,
                delayMillis = 0,
                easing = LinearOutSlowInEasing
            )
        )
    } else {
        // The scroll takes 2000 ms and suspends until it ends, so one call lasts about four
        // seconds.
        pagerState.animateScrollToPage(
            page = pagerState.currentPage + 1,
            animationSpec = tween(
                durationMillis = 2000,
                delayMillis = 0,
                easing = LinearOutSlowInEasing
            )
        )
    }
}
