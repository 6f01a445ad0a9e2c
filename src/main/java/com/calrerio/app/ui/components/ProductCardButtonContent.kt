/*
 * Holds the two label layouts used inside product-card buttons, one for out-of-reach items
 * ("notify me") and one for adding to the cart. Both use the RowScope receiver that Compose button
 * content slots expect, so each lays its icon and text out side by side. They share the same text
 * styling: the h1 typography copied with its size forced to 14 sp, plus bold weight.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.white

internal object ProductCardButtonContent {
    /**
     * Text comes first and the icon second, with 6 dp of end padding separating them. The icon
     * takes a 24 dp box with 4 dp padding on every side, so the drawable draws at 16 dp. Both
     * parts use grey29.
     */
    @JvmField
    val notifyMeButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.notify_me), modifier = Modifier.padding(end = 6.dp).wrapContentSize(align = Alignment.Center), color = grey29, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h1.copy(fontSize = 14.sp)); Icon(painter = painterResource(id = R.drawable.icon_notify), contentDescription = "add item", Modifier.size(24.dp).padding(4.dp), tint = grey29) }

    /**
     * This is the mirror order of the notify content: icon first, then text with 8 dp start
     * padding. Both parts are white, for a button with a darker background.
     */
    @JvmField
    val addButtonContent: @Composable RowScope.() -> Unit = { Icon(painter = painterResource(id = R.drawable.ic_add), contentDescription = "add item", Modifier.size(24.dp).padding(4.dp), tint = white); Text(stringResource(R.string.add), modifier = Modifier.padding(start = 8.dp).wrapContentSize(align = Alignment.Center), color = white, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h1.copy(fontSize = 14.sp)) }
}
