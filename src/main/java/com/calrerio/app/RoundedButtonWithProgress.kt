/*
 * Two Compose buttons that run a long-press haptic and then the caller's click callback, and that
 * show a loading state while a progress flag is set. RoundedButtonWithProgress keeps its 48dp
 * rounded button on screen and swaps the label for a small spinner inside it.
 * RoundedFadedButtonWithProgress removes its button entirely and composes ProgressComposable in
 * its place. In both, the caller owns the progress and enable flags, and each recomposition
 * re-derives colours and enabled state from them.
 */
package com.calrerio.app

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.BlueLight
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.Green97
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.White100

@Composable
fun RoundedButtonWithProgress(
    modifier: Modifier,
    buttonText: String,
    progress: Boolean = false,
    enableState: Boolean = true,
    applyClick: () -> Unit,
) {
    val localHapticFeedback = LocalHapticFeedback.current
    // The same remembered source goes both to the indication modifier and to the Button, so one
    // stream of press interactions drives the BlueLight ripple; remember keeps it stable across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val color = BlueLight
    // The colour scheme is chosen by exact comparison with the localized pay_later string. If the
    // text matches, the background is Green97 with PrimaryBlue text; any other text gets
    // PrimaryBlue with White100.
    val payLater = buttonText == stringResource(R.string.pay_later)
    val backgroundColor: Color = if (payLater) Green97 else PrimaryBlue
    val textColor: Color = if (payLater) PrimaryBlue else White100
    // Example: progress=true and enableState=true gives enabled=false, so taps during loading do
    // not reach onClick; only progress=false with enableState=true enables it.
    val enabled = !progress && enableState

    // The haptic runs before applyClick, so feedback comes even if the callback is slow or throws.
    Button(
        onClick = {
            localHapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            applyClick()
        },
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(30.dp))
            .indication(
                interactionSource = interactionSource,
                indication = ripple(
                    color = color
                )
            ),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
        enabled = enabled,
        interactionSource = interactionSource,
        content = {
            // define animateContentSize modifier for row
            Row(
                modifier = Modifier
                    .animateContentSize(
                        animationSpec = tween(
                            300,
                            easing = LinearOutSlowInEasing
                        )
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // show either the progress indicator or the button text
                if (progress) {
                    // The 16dp spinner with a 2dp stroke fits inside the fixed 48dp button height,
                    // so the button keeps its size while loading.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    // maxLines = 1 keeps the label to a single line within the fixed height; the
                    // explicit colour and 14sp size override the h4 style's values.
                    Text(
                        text = buttonText,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = MaterialTheme.typography.h4
                    )
                }
            }
        }
    )
}

@Composable
fun RoundedFadedButtonWithProgress(
    modifier: Modifier,
    buttonText: String,
    progress: Boolean = false,
    condition: Boolean,
    applyClick: () -> Unit,
) {
    val localHapticFeedback = LocalHapticFeedback.current

    // While progress is true, no Button is composed, so applyClick cannot fire and the caller's
    // modifier is not applied to anything.
    when (progress) {
        true -> {
            ProgressComposable()
        }
        else -> {
            // condition both enables the button and picks its background: true gives PrimaryBlue,
            // false gives DividerGray, while the text stays the white colour resource either way.
            Button(
                onClick = {
                    localHapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    applyClick()
                },
                modifier = modifier,
                enabled = condition,
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = if (condition) PrimaryBlue else DividerGray),
                content = {
                    Text(
                        text = buttonText,
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .align(Alignment.CenterVertically)
                            .wrapContentSize(),
                        color = colorResource(id = R.color.white),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )

                }
            )
        }
    }

}
