/*
 * Shows a full-screen update prompt in which a rocket image flies upward before the Play Store
 * opens. One remembered rocketState drives the whole sequence. The "update now" button sets it to
 * Finish, which retargets the animated rocket offset and restarts the LaunchedEffect that waits
 * and then calls openOnPlayStore. The animation's finish listener sets the state back to Start, so
 * the rocket returns to rest and the sequence can run again. The "not now" button skips all of
 * this and calls onNavigate.
 */
package com.calrerio.app.ui.onboarding

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.home.ScooterPosition
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.openOnPlayStore
import kotlinx.coroutines.delay

@Composable
fun ForceUpdateScreen(
    onNavigate: () -> Unit
) {
    // Start means the rocket rests and Finish means it is in flight; being held in remember, it
    // goes back to Start if the screen leaves composition.
    var rocketState by remember { mutableStateOf(ScooterPosition.Start) }

    val context = LocalContext.current
    // On first composition the value starts at 30.dp with no animation. Finish animates it to
    // -320.dp over 2000 ms, slowing near the end. The finish listener then sets Start, which
    // animates it back to 30.dp, and that second finish sets Start again, which changes nothing.
    val titleOffSet by animateDpAsState(
        targetValue = if (rocketState == ScooterPosition.Start) 30.dp else (-320).dp,
        animationSpec = tween(2000, easing = LinearOutSlowInEasing),
        finishedListener = { rocketState = ScooterPosition.Start },
        label = "Title Animation"
    )

    // Keyed on rocketState, so each change cancels any pending run and starts a new one; only the
    // Finish branch does any work.
    LaunchedEffect(rocketState) {
        if (rocketState == ScooterPosition.Finish) {
            // The 1200 ms wait ends before the 2000 ms flight does, so the store opens while the
            // rocket is still rising, before the reset to Start can cancel this effect.
            delay(1200.toLong())
            context.openOnPlayStore()
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = white
    ) {
        Image(
            painter = painterResource(id = R.drawable.bg_force_update),
            contentDescription = "background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top half of the screen height, read from the current configuration; the rocket is
            // centred vertically within it.
            Column(
                modifier = Modifier
                    .height(LocalConfiguration.current.screenHeightDp.dp * 0.5f)
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // absoluteOffset only moves where the rocket is drawn, not where it is laid out,
                // so shifting it up by 320.dp does not push or resize the columns around it.
                Image(
                    painter = painterResource(id = R.drawable.rocket),
                    contentDescription = "background",
                    modifier = Modifier
                        .fillMaxWidth()
                        .absoluteOffset(y = titleOffSet),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.Inside
                )
            }
            // Bottom half of the screen; SpaceBetween pins the texts to its top and the buttons to
            // its bottom.
            Column(
                modifier = Modifier.height(LocalConfiguration.current.screenHeightDp.dp * 0.5f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        modifier = Modifier.padding(top = 24.dp),
                        text = stringResource(id = R.string.a_new_update_is_available),
                        style = MaterialTheme.typography.h4.copy(
                            color = blue15,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        ),
                    )
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = stringResource(id = R.string.please_update_your_app_to_the_latest_version_to_ensure_the_best_experience),
                        style = MaterialTheme.typography.h4.copy(
                            color = blue15,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        ),
                    )
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only sets the state, and the flight and delayed store launch follow from the
                    // effect above; tapping again mid-flight writes the same Finish value, so
                    // nothing restarts.
                    RoundedButtonWithProgress(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 16.dp),
                        buttonText = stringResource(id = R.string.update_now),
                        applyClick = {
                            rocketState = ScooterPosition.Finish
                        },
                    )
                    // Leaves through onNavigate without touching rocketState, so no animation or
                    // store launch takes place.
                    WhiteRoundedButton(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(16.dp),
                        buttonText = stringResource(id = R.string.not_now),
                        applyClick = {
                            onNavigate()
                        }
                    )
                }
            }
        }
    }
}
