/*
 * Draws a flat top app bar with a centred bold title and a back-arrow icon that invokes the
 * supplied callback. Its background colour animates between two theme colours driven by a boolean
 * flag, so changing that flag fades the bar.
 */
package com.calrerio.app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.blue3
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.errorRed

@Composable
fun BackButtonToolbar(
    screenTitle: String,
    toolbarState: Boolean = false,
    onButtonClick: () -> Unit
) {
    // When toolbarState changes, the colour tweens to blueLight for true or errorRed for false
    // over 2000 ms after a 100 ms delay; on first composition the initial target is shown without
    // animating, so the default false starts on errorRed.
    val backgroundColor by animateColorAsState(
        targetValue = if (toolbarState) blueLight else errorRed,
        animationSpec = tween(durationMillis = 2000, delayMillis = 100),
        label = ""
    )

    // The title fills the remaining width and is shifted 36.dp toward the start, moving the
    // centred text back toward the bar's middle instead of the middle of the space left after the
    // navigation icon.
    TopAppBar(
        title = {
            Text(
                text = screenTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(x = (-36).dp),
                color = blue15,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { onButtonClick() },
                content = { Icon(
                    painter = painterResource(id = R.drawable.ic_back_arrow) ,
                    contentDescription = "Back",
                    tint = blue3
                ) }
            )
        },
        backgroundColor = backgroundColor,
        elevation = 0.dp
    )
}
