/*
 * Animates a change of number. The new value slides in and fades in while the old one slides out
 * and fades out, with the direction chosen by comparing the two.
 */
package com.calrerio.app.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

// A rising count slides in from below, a falling one from above.
@Composable
fun AnimatedCounter(
    count: Int,
    modifier: Modifier,
    style: TextStyle
) {
    // Going from 3 to 4, the 4 enters from a full height below (it) while the 3 leaves upward
    // (-it). Going from 4 to 3, both signs flip.
    AnimatedContent(
        targetState = count,
        modifier = modifier,
        transitionSpec = {
            if (targetState > initialState) {
                (slideInVertically { it } + fadeIn()) togetherWith (slideOutVertically { -it } + fadeOut())
            } else {
                (slideInVertically { -it } + fadeIn()) togetherWith (slideOutVertically { it } + fadeOut())
            }
        },
        label = "AnimatedCounter"
    ) { value ->
        Text(text = value.toString(), style = style)
    }
}
