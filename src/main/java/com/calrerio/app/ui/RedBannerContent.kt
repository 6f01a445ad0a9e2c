/*
 * Renders a full-width errorRed row holding a single-line, centred message and a cross icon that
 * sets the shared message to null through ClearRedBannerClick. The message is read from
 * MutableState during composition, so any change to it recomposes the banner.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.white

/**  Red banner showing the current error message, with a button that clears it. */
class RedBannerContent(
    private val redBannerMsg: MutableState<String?>
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(errorRed)
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null message renders as empty text, and weight(1f) gives the text all the width
            // left after the icon and the 10dp gap. basicMarquee with Int.MAX_VALUE iterations
            // keeps scrolling any message too long for one line.
            Text(
                text = redBannerMsg.value ?: "",
                modifier = Modifier
                    .basicMarquee(iterations = Int.MAX_VALUE)
                    .weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.h4.copy(
                    color = white,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            )

            // Keyed on the state object, so one handler instance is reused across recompositions
            // and is rebuilt only when a different MutableState is passed in.
            val clearRedBannerMessage = remember(redBannerMsg) { ClearRedBannerClick(redBannerMsg) }

            // Modifier order matters here. clip comes before clickable so the ripple keeps the
            // rounded shape. padding comes after size, so the painted icon is 12dp inside a 20dp
            // touch target.
            Icon(
                painter = painterResource(R.drawable.ic_cross_btn),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(onClick = clearRedBannerMessage)
                    .padding(4.dp),
                tint = white
            )
        }
    }

}
