/*
 * Builds a placeholder order card for a lazy list. shimmerCardContent lays out four rows of
 * rounded gray bars and then two full-width pill bars, and shimmerItem wraps that content in a
 * bordered card for each list index. Every bar size is a fraction of the screen width in dp from
 * LocalConfiguration, so the card scales with the device instead of using fixed sizes. Each
 * visible bar applies clip, then background, then shimmerEffect, in that order. Neither lambda
 * keeps any state.
 */
package com.calrerio.app.util

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.shimmer_gray

/**
 * Both lambdas are internal vals, so a list can pass shimmerItem directly wherever item content of
 * type LazyItemScope.(Int) -> Unit is expected.
 */
object OrdersShimmerItems {

    // Placeholder rows sized relative to the screen width
    internal val shimmerCardContent: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Two equal bars at 0.25 by 0.05 of screen width, then a taller, rounder 0.2 by
                // 0.06 bar; on a 360dp screen these are 90 by 18dp and 72 by about 21.6dp.
                // IntrinsicSize.Min makes the row as tall as its tallest child, so
                // CenterVertically centers the shorter bars against the 21.6dp one.
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically

                ) { Box(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                        .clip(RoundedCornerShape(6.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )

                    // Clip comes before background so the gray fill is drawn inside the 6dp
                    // rounded shape; with background first the fill would keep square corners.
                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                            .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                            .clip(RoundedCornerShape(6.dp))
                            .background(shimmer_gray)
                            .shimmerEffect()
                    )

                    // A 16dp radius is close to half of the 21.6dp height on a 360dp screen, which
                    // gives this bar nearly round ends, unlike the 6dp corners before it.
                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.2f))
                            .height(LocalConfiguration.current.screenWidthDp.dp.times(.06f))
                            .clip(RoundedCornerShape(16.dp))
                            .background(shimmer_gray)
                            .shimmerEffect()
                    )

                }

                // Mirrors the first row with two 0.25 by 0.05 bars, but its third slot is not
                // drawn.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically

                ) { Box(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                        .clip(RoundedCornerShape(6.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )

                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                            .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                            .clip(RoundedCornerShape(6.dp))
                            .background(shimmer_gray)
                            .shimmerEffect()
                    )

                    // Has width only, with no height, background or shimmer, so nothing is drawn;
                    // it still fills the third slot, and because the widths add to the same 0.7 as
                    // the first row, SpaceBetween puts the two visible bars in the same places as
                    // the bars above.
                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.2f))
                    )

                }

                // Only two children, so SpaceBetween pushes the 0.55-wide bar to the right edge;
                // at 360dp the bars are 90 and 198dp, and whatever row width remains becomes the
                // gap.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically

                ) { Box(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                        .clip(RoundedCornerShape(6.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )

                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.55f))
                            .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                            .clip(RoundedCornerShape(6.dp))
                            .background(shimmer_gray)
                            .shimmerEffect()
                    )

                }

                // A 0.3 by 0.06 bar with 16dp corners sits between a standard 0.25 bar and an
                // empty 0.15 spacer; the widths again total 0.7, so the gaps match the first row
                // and the middle bar starts at the same x.
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically

                ) { Box(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp.times(.25f))
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.05f))
                        .clip(RoundedCornerShape(6.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )

                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.3f))
                            .height(LocalConfiguration.current.screenWidthDp.dp.times(.06f))
                            .clip(RoundedCornerShape(16.dp))
                            .background(shimmer_gray)
                            .shimmerEffect()
                    )

                    Box(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp.times(.15f))
                    )

                }

                // Full-width bar 0.10 of screen width tall, so 36dp at 360dp; RoundedCornerShape
                // limits each corner to half the smaller side, so the 32dp radius gives fully
                // round ends.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.10f))
                        .clip(RoundedCornerShape(32.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )

                // spacedBy(16dp) on the Column puts the same gap between these pills as between
                // the rows above.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalConfiguration.current.screenWidthDp.dp.times(.10f))
                        .clip(RoundedCornerShape(32.dp))
                        .background(shimmer_gray)
                        .shimmerEffect()
                )
            }
        }

    /**
     * Each list item wraps the same shimmerCardContent in a bordered card. The index is unused, so
     * every placeholder card looks alike.
     */
    internal val shimmerItem: @Composable LazyItemScope.(Int) -> Unit =
        {
            Card(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, dividerGray),
                content = shimmerCardContent
            )
        }
}
