/*
 * Shows the orders screen as a tab row over a horizontal pager, with one page per tab. The pager
 * state is the single source of selection: tabs read its current page, a tab click scrolls it
 * through launchPagerScroll on the remembered coroutine scope, and a swipe moves the tab indicator
 * in turn. Page bodies come from one OrdersPageContent, which is rebuilt only when the view model
 * or callback changes.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

// Pages 0, 1 and 2 are the active, completed and cancelled orders.
@Composable
fun OrdersScreen(
    homeViewModel: HomeViewModel,
    onOrderAction: (Pair<OrderAction, String?>) -> Unit
) {
    val tabs = listOf(
        stringResource(R.string.active),
        stringResource(R.string.completed),
        stringResource(R.string.cancelled)
    )
    // The page count is read from tabs, so adding a tab title also adds a page.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val coroutineScope = rememberCoroutineScope()
    // Remembered on both arguments, so recomposition reuses the page builder until either argument
    // changes.
    val pageContent = remember(homeViewModel, onOrderAction) { OrdersPageContent(homeViewModel, onOrderAction) }
    CardSurface {
        Column {
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = white,
                contentColor = primaryBlue,
                indicator = { PagerTabIndicator(it, pagerState) }
            ) {
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { launchPagerScroll(coroutineScope, pagerState, index) },
                        text = { Text(text = title, maxLines = 1, style = MaterialTheme.typography.h1.copy(fontSize = 14.sp)) },
                        selectedContentColor = primaryBlue,
                        unselectedContentColor = black
                    )
                }
            }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                pageContent(this, page)
            }
        }
    }
}
