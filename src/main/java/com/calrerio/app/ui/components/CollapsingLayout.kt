/*
 * Pins a measured top section above a body column and slides both upward as the user scrolls, so
 * the top section collapses out of view before the body scrolls and expands again from the scroll
 * the body leaves over. Two float states are shared by the scroll connection and the layout: the
 * measured top height and an offset kept within [-height, 0]. Pre-scroll handles upward drags and
 * post-scroll handles downward leftovers, and both route through calculateOffset. The offset
 * modifiers read the states during placement, so each change shifts both children.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

@Composable
fun CollapsingLayout(
    collapsingTop: @Composable BoxScope.() -> Unit,
    bodyContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the top section's pixel height, which stays 0 until the first measurement, so the
    // clamp range is [0, 0] and nothing collapses before then.
    val collapsingTopHeight = remember { mutableFloatStateOf(0f) }
    // Runs from -height, when the top is fully hidden, to 0, when it is fully shown.
    val offset = remember { mutableFloatStateOf(0f) }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Scrolling up collapses the top section before the body consumes the scroll.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                return when {
                    delta >= 0 -> Offset.Zero
                    // Once the top section is fully collapsed, the whole upward delta is left for
                    // the body.
                    offsetValue(offset) == -collapsingTopHeightValue(collapsingTopHeight) -> Offset.Zero
                    else -> calculateOffset(offset, collapsingTopHeight, delta)
                }
            }

            // Scrolling down expands the top section with whatever the body left over.
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                val delta = available.y
                return when {
                    delta <= 0 -> Offset.Zero
                    // When the top section is already fully shown, the leftover downward delta
                    // stays unconsumed.
                    offsetValue(offset) == 0f -> Offset.Zero
                    else -> calculateOffset(offset, collapsingTopHeight, delta)
                }
            }
        }
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .onSizeChanged { setCollapsingTopHeight(collapsingTopHeight, it.height.toFloat()) }
                .offset { IntOffset(0, offsetValue(offset).roundToInt()) },
            contentAlignment = Alignment.TopStart
        ) {
            collapsingTop()
        }
        Column(
            modifier = Modifier
                .offset {
                    // Puts the body at height plus offset so it follows the top's visible bottom
                    // edge; with height 200 and offset -130, the top sits at y=-130 and the body
                    // at y=70.
                    IntOffset(
                        0,
                        (collapsingTopHeightValue(collapsingTopHeight) + offsetValue(offset))
                            .roundToInt()
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = bodyContent,
        )
    }
}

private fun collapsingTopHeightValue(state: MutableFloatState) = state.floatValue
private fun offsetValue(state: MutableFloatState) = state.floatValue

private fun setCollapsingTopHeight(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setOffset(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

// Moves the offset by delta within [-height, 0] and returns the part of the scroll that was consumed.
private fun calculateOffset(
    offsetState: MutableFloatState,
    collapsingTopHeightState: MutableFloatState,
    delta: Float,
): Offset {
    val currentOffset = offsetValue(offsetState)
    // With height 200, offset -50 and delta -200, the sum -250 is clamped to -200, so only -150 is
    // consumed.
    val coerced = (currentOffset + delta).coerceIn(-collapsingTopHeightValue(collapsingTopHeightState), 0f)
    setOffset(offsetState, coerced)
    // Returning only the moved amount lets the nested scroll system pass the remainder on to the
    // body.
    return Offset(0f, coerced - currentOffset)
}
