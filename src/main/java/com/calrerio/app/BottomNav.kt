/*
 * Draws the bottom tab bar from a list of destinations. The tab whose route equals the current
 * back-stack route is marked selected. Taps are handed to the caller through onTabSelected rather
 * than navigating here, so the caller decides how to move between tabs. Each tab can carry a red
 * count badge over its icon.
 */
package com.calrerio.app

import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

@Composable
fun BottomNav(
    navController: NavHostController,
    tabs: List<Destination>,
    onTabSelected: (Destination) -> Unit
) {
    // This is collected as state, so the bar recomposes and moves the selection whenever
    // navigation changes the back stack.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is null before any destination is on the back stack, and then no tab is selected.
    val currentRoute = backStackEntry?.destination?.route
    BottomNavigation(backgroundColor = primaryBlue, elevation = 0.dp) {
        // Tabs are drawn in list order, and route equality is the only test for selection, so two
        // tabs with the same route would both light up.
        tabs.forEach { tab ->
            BottomNavigationItem(
                selected = currentRoute == tab.route,
                onClick = { onTabSelected(tab) },
                icon = {
                    BadgedBox(badge = {
                        if (tab.badgeCount > 0) {
                            // The badge is drawn only for a positive count; zero or negative
                            // counts leave the badge slot empty.
                            Badge(backgroundColor = errorRed, contentColor = white) { Text(tab.badgeCount.toString()) }
                        }
                    }) {
                        // A tab with no icon resource shows only its label; the icon is
                        // decorative, so it has no content description.
                        tab.icon?.let { Icon(painterResource(it), contentDescription = null) }
                    }
                },
                label = { Text(stringResource(tab.title), fontSize = 10.sp) },
                selectedContentColor = white,
                unselectedContentColor = white.copy(alpha = 0.6f)
            )
        }
    }
}
