/*
 * Draws the tab row's indicator in primaryBlue, placed under the tab that matches the pager's
 * current page.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.calrerio.app.ui.theme.primaryBlue

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerTabIndicator(tabPositions: List<TabPosition>, pagerState: PagerState) {
    // tabPositions is indexed by currentPage, so it must hold one entry per page, or this call
    // throws an out-of-bounds error.
    TabRowDefaults.Indicator(
        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
        color = primaryBlue
    )
}
