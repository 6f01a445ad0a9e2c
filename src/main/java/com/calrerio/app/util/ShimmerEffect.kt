/*
 * Adds an animated shimmer to any modifier. composed keeps state per element, onGloballyPositioned
 * records the element's size, and an infinite transition sweeps a diagonal gradient's start from
 * −2 to +2 widths every second.
 */
package com.calrerio.app.util

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import com.calrerio.app.ui.theme.ShimmerColorShades

// A gradient band that sweeps across the element from left to right, over and over.
fun Modifier.shimmerEffect(): Modifier = composed {
    // The size starts at zero, so both animation bounds are 0 and the gradient stays still until
    // the first layout reports a size.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "shimmer")
    // For a 100px-wide box the start runs from −200 to 200. The band is one width long, so it
    // overlaps the box only while the start is between −100 and 100, which is half of each cycle.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000)),
        label = "shimmer"
    )

    // end.y equals the height, so the band slants from top-left to bottom-right. Because
    // onGloballyPositioned comes after background, each resize updates size and restarts the
    // bounds.
    background(
        brush = Brush.linearGradient(
            colors = ShimmerColorShades,
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
        )
    ).onGloballyPositioned { size = it.size }
}
