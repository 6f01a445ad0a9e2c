/*
 * Draws a full-width, 48dp-tall pill-shaped button with a white fill, a primaryBlue outline and
 * label, and a blueLight ripple, showing a small spinner in place of the label while progress is
 * true. A tap fires long-press haptic feedback and then calls applyClick, and the same progress
 * flag disables the button so taps are ignored while the spinner shows.
 */
package com.calrerio.app.ui.button

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

@Composable
fun WhiteRoundedButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    progress: Boolean = false,
    applyClick: () -> Unit
) {
    // Read during composition and captured by the click lambda.
    val haptic = LocalHapticFeedback.current

    // Remembered so one instance survives recomposition; Button reports presses into it and the
    // indication modifier reads them to draw the blueLight ripple.
    val indicationSource = remember { MutableInteractionSource() }
    val buttonBackgroundColor = blueLight
    val buttonBorderColor = primaryBlue
    val defaultButtonColors = ButtonDefaults.buttonColors(backgroundColor = white)

    // Border and clip share one 30dp corner shape, and clip comes before indication so the ripple
    // is cut to the rounded outline.
    Button(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(1.dp, buttonBorderColor, RoundedCornerShape(30.dp))
            .clip(RoundedCornerShape(30.dp))
            .indication(indicationSource, ripple(color = buttonBackgroundColor)),
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            applyClick()
        },
        enabled = !progress,
        interactionSource = indicationSource,
        colors = defaultButtonColors
    ) {
        // Animates the width change over 300 ms when the content switches between label and
        // spinner.
        Row(
            modifier = Modifier.animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Same flag that sets enabled, so the spinner appears only while clicks are blocked.
            if (progress) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(16.dp),
                    strokeWidth = 2.dp
                )
            } else {
                // Uses the border colour so label and outline match; maxLines = 1 keeps the label
                // on one line within the fixed 48dp height.
                Text(
                    text = buttonText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = buttonBorderColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4
                )
            }
        }
    }
}
