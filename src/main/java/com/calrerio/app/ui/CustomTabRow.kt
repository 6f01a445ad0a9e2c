/*
 * Renders the receiver list of titles as a tab row. The selected index lives in a MutableState
 * owned by the caller, so a tap writes the new index back where the caller can observe it and
 * recompose.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.basicMarquee
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

@Composable
fun List<String>.CustomTabRow(
    selectedTabIndex: MutableState<Int>,
) {
    TabRow(
        selectedTabIndex = selectedTabIndex.value,
        backgroundColor = white,
        contentColor = primaryBlue,
    ) {
        // Each title's position in the list is its tab index. Tapping a tab stores that index, and
        // the tab whose index equals the stored value is shown as selected. Titles are kept to one
        // line and scroll as a marquee when they are too long.
        forEachIndexed { index, title ->
            Tab(
                selected = selectedTabIndex.value == index,
                onClick = { selectedTabIndex.value = index },
                text = {
                    Text(
                        text = title, modifier = Modifier.basicMarquee(),
                        maxLines = 1,
                        style = MaterialTheme.typography.h1.copy(
                            fontSize = 14.sp
                        )
                    )
                },
                selectedContentColor = primaryBlue,
                unselectedContentColor = black
            )
        }
    }
}
