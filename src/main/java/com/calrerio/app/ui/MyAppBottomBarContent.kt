/*
 * Draws a 60 dp bottom app bar whose tabs come from bottomNavItems and passes them to BottomNav,
 * after putting the current order count on the Orders badge. When a tab is selected, it navigates
 * with the NavHostController: it pops back to the graph's start destination, saves the popped
 * state, keeps a single top copy and restores saved state.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import com.calrerio.app.BottomNav
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.navigation.bottomNavItems
import com.calrerio.app.ui.theme.primaryBlue

class MyAppBottomBarContent(
    private val navController: NavHostController,
    private val orderCount: MutableIntState
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        with(animatedVisibilityScope) {
            androidx.compose.material.BottomAppBar(
                modifier = Modifier.height(60.dp),
                backgroundColor = primaryBlue,
                elevation = 0.dp,
                contentPadding = PaddingValues(0.dp)
            ) {
                // The lambda returns each item itself, so the badge count is written onto the
                // shared Orders entry in bottomNavItems rather than onto a copy.
                val updatedTabs = bottomNavItems.map { item ->
                    if (item == Destination.Orders) {
                        // Reading intValue during composition makes any change to orderCount
                        // recompose the bar and refresh the badge.
                        item.badgeCount = orderCount.intValue
                    }
                    item
                }
                BottomNav(navController, updatedTabs, onTabSelected = { tab ->
                    navController.navigate(tab.route) {
                        // Pop up to the start destination of the graph, saving its state
                        popUpTo(navController.graph.findStartDestination().id) {
                            // The saved back stack state of the popped destinations is what
                            // restoreState brings back when the user returns to that tab.
                            saveState = true
                        }
                        // Avoid multiple copies of the same destination when
                        // reselecting the same item
                        launchSingleTop = true
                        // Restore state when reselecting a previously selected item
                        restoreState = true
                    }
                })
            }
        }
    }
}
