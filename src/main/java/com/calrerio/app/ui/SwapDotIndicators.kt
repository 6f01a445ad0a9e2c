/*
 * Draws one indicator per page for a Compose pager through drawIndicator, on a canvas centered in
 * a 48dp tall box. On each draw, the pager's fractional position decides every dot's x position
 * and a value of 1f or 0.4f. The dot at the current page follows the scroll exactly, the next dot
 * slides back by the same fraction, and all other dots stay at their own index slot.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.unit.dp
import com.calrerio.app.drawIndicator

@Composable
fun SwapDotIndicators(count: Int, pagerState: PagerState) {
    val circleSize = 20.dp
    val circleSpacing = 8.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        // Each dot gets one step of size plus spacing, so 3 dots give a canvas 3 × 28dp = 84dp
        // wide.
        Canvas(
            modifier = Modifier
                .width((circleSize + circleSpacing) * count)
        ) {
            val spacingPx = (circleSize + circleSpacing).toPx()
            val sizePx = circleSize.toPx()
            val centerY = center.y

            for (i in 0 until count) {
                // Example: page 2 with offset fraction 0.3 gives pageOffset 2.3, so currentPage is
                // 2 and fraction is 0.3. Dot 2 is then drawn at 2.3 steps and dot 3 at 2.7 steps,
                // and both reach 2.5 steps when the fraction is 0.5.
                val pageOffset = pagerState.currentPage + pagerState.currentPageOffsetFraction

                val currentPage = pageOffset.toInt()
                val fraction = pageOffset - currentPage

                val color: Float
                val xPosition: Float

                // The current dot follows the scroll offset; the next one slides back by the same fraction.
                when (i) {
                    currentPage -> {
                        color = 1f
                        xPosition = pageOffset * spacingPx
                    }
                    currentPage + 1 -> {
                        color = 0.4f
                        xPosition = (i - fraction) * spacingPx
                    }
                    else -> {
                        xPosition = (i * spacingPx)
                        color = 0.4f
                    }
                }

                drawIndicator(
                    xPosition,
                    centerY,
                    sizePx,
                    color,
                    CornerRadius(1f,1f)
                )
            }
        }
    }
}
