/*
 * Draws a full-width, pill-shaped action button that shows a one-line label, or a small spinner
 * while `progress` is true. A tap first plays long-press haptic feedback and then calls
 * `applyClick`. One remembered interaction source is passed to both the `Button` and the
 * `indication` modifier, so the BlueLight ripple follows the button's own presses. The row
 * animates its size when the spinner and the label swap.
 */
package com.calrerio.app

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.BlueLight
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.White

@Composable
fun OrderButton(
    backgroundColor: Color = PrimaryBlue,
    textColor: Color = White,
    buttonText: String,
    enabled: Boolean = true,
    progress:Boolean = false,
    applyClick: () -> Unit,
) {
    // Read during composition because the haptic local can only be resolved there; the click
    // lambda reuses this captured instance.
    val haptic = LocalHapticFeedback.current
    // Remembered so the same source survives recomposition; a fresh one each time would lose
    // in-flight press state and the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = BlueLight
    // The button is not clickable while an operation is in progress
    val enableBuy = if (progress) false else enabled
    // Only the enabled background is overridden, so the disabled look comes from the
    // ButtonDefaults disabled colors.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor
    )
    // Because `enabled` is `enableBuy`, progress=true with enabled=true still gives a disabled
    // button, and `onClick` cannot fire.
    Button(
        onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); applyClick() },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(
                width = 1.dp,
                color = textColor,
                shape = RoundedCornerShape(30.dp)
            )
            .clip(shape = RoundedCornerShape(30.dp))
            .indication(
                interactionSource,
                ripple(color = rippleColor)
            ),
        enabled = enableBuy,
        interactionSource = interactionSource,
        colors = buttonColors
    ) {
        // Animating over 300 ms smooths the width change between the full label and the 16 dp
        // spinner.
        Row(
            modifier = Modifier.animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (progress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp,
                )
            } else {
                // The explicit `fontSize` and `fontWeight` override those fields of the h2 style,
                // and `maxLines` clips long labels to one line.
                Text(
                    text = buttonText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.h2
                )
            }
        }
    }
}
