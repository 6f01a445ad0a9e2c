/*
 * Draws a 1.dp divider in the theme's dividerGray color, with placement and layout set by the
 * caller's modifier.
 */
package com.calrerio.app.ui

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calrerio.app.ui.theme.dividerGray

/**
 * カスタム区切り線
 */
@Composable
fun MenuDivider(modifier: Modifier) {
    Divider(
        modifier = modifier,
        color = dividerGray,
        thickness = 1.dp
    )
}
