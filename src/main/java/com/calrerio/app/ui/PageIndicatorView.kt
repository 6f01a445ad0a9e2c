/*
 * Draws one pager indicator as a rounded rectangle whose color and width animate together when
 * isSelected changes, while its height stays at defaultRadius.
 */
package com.calrerio.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun PageIndicatorView(
    isSelected: Boolean,
    selectedColor: Color,
    defaultColor: Color,
    defaultRadius: Dp,
    selectedLength: Dp,
    animationDurationInMillis: Int,
    modifier: Modifier = Modifier
) {
    val color: Color by animateColorAsState(
        targetValue = if (isSelected) selectedColor else defaultColor,
        animationSpec = tween(durationMillis = animationDurationInMillis),
        label = "Color",
    )

    // The unselected width equals defaultRadius, so with defaultRadius 8.dp and selectedLength
    // 24.dp the shape grows from an 8×8 dot to a 24×8 bar, over the same duration as the color.
    val width: Dp by animateDpAsState(
        targetValue = if (isSelected) selectedLength else defaultRadius,
        animationSpec = tween(durationMillis = animationDurationInMillis),
        label = "Width",
    )

    // The canvas is sized to the animated width, so the surrounding layout shifts while it
    // animates.
    Canvas(
        modifier = modifier
            .size(
                width = width,
                height = defaultRadius
            )
    ) {
        // The corner radius equals the full height, so the ends are rounded as far as the shape
        // allows.
        drawRoundRect(
            color = color,
            topLeft = Offset.Zero,
            size = Size(
                width = width.toPx(),
                height = defaultRadius.toPx()
            ),
            cornerRadius = CornerRadius(defaultRadius.toPx(), defaultRadius.toPx())
        )
    }
}
