/*
 * Wraps content in a full-size white Card whose top corners are rounded by 40dp while the bottom
 * corners stay square; AuthScreen uses it as its panel.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calrerio.app.ui.theme.white

@Composable
fun CardSurface(
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)

    Card(
        modifier = Modifier.fillMaxSize(),
        shape = shape,
        backgroundColor = white,
        content = content
    )
}
