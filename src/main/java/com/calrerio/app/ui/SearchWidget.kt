/*
 * Draws a search bar look-alike: a tappable row with a search icon and hint text. A tap anywhere
 * on it calls onMicBtnClick, and the row takes no typed input itself.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.white

@Composable
fun SearchWidget(onMicBtnClick: () -> Unit) {
    // Modifier order matters. The first padding is a margin outside the pill, clip and then
    // background paint the rounded white shape, clickable's ripple stays inside that shape, and
    // the second padding spaces the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(32.dp))
            .background(white)
            .clickable(onClick = onMicBtnClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.search_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = grey29
        )
        Text(
            text = stringResource(R.string.search_products),
            color = grey29,
            style = MaterialTheme.typography.body1
        )
    }
}
