package com.calrerio.app

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.calrerio.app.ui.theme.PrimaryBlue

// Draws one pager dot of side size, its left edge at x and vertically centred on y.
fun DrawScope.drawIndicator(
    x: Float,
    y: Float,
    size: Float,
    alpha: Float,
    cornerRadius: CornerRadius
) {
    drawRoundRect(
        color = PrimaryBlue,
        topLeft = Offset(x, y - size / 2),
        size = Size(size, size),
        cornerRadius = cornerRadius,
        alpha = alpha
    )
}
