/*
 * Renders one tab label, centred on a single line, coloured primaryBlue when its index is the
 * pager's current page and grey29 otherwise.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.MyCalreRioTabText(
    pagerState: PagerState,
    index: Int,
    text: String
) {
    // Reading pagerState.currentPage, which is snapshot state, makes the label recompose and
    // change colour whenever the current page changes.
    val customTextStyle = MaterialTheme.typography.button.copy(
        color = if (pagerState.currentPage == index) primaryBlue else grey29,
        fontSize = 14.sp
    )
    // maxLines = 1 keeps long labels from wrapping, so each tab label stays one line tall.
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 16.dp),
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = customTextStyle
    )
}
