/*
 * Shows a splash screen where the logo slides down and a scooter drives along the bottom, then
 * hands control back to the caller. One remembered position state drives two offset animations. It
 * starts at Start and is switched to Finish once, which sends both offsets toward their Finish
 * targets. Only the scooter animation has a finish listener, so onNavigate runs when its
 * four-second run ends, well after the half-second logo slide.
 */
package com.calrerio.app.ui.home

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.white

@Composable
fun SplashScreen(onNavigate: () -> Unit) {
    val state = remember { mutableStateOf(ScooterPosition.Start) }
    // animateDpAsState begins at its first target, -160.dp, so nothing moves until the state
    // changes. The scooter then travels 560 dp with FastOutLinearIn easing, and the listener calls
    // onNavigate when that animation ends.
    val scooterOffset by animateDpAsState(
        targetValue = if (state.value ==  ScooterPosition.Start) -160.dp else 400.dp,
        animationSpec = tween(
            durationMillis = 4000,
            delayMillis = 0,
            easing = FastOutLinearInEasing
        ),
        label = "Scooter Animation",
        finishedListener = {
            onNavigate()
        }
    )

    val titleOffSet by animateDpAsState(
        targetValue =  if (state.value ==  ScooterPosition.Start) -140.dp else 180.dp,
        animationSpec = tween(
            durationMillis = 500,
            delayMillis = 0,
            easing = LinearEasing
        ),
        label = "Title Animation"
    )

    // Keyed on Unit, so it runs once when the screen enters composition. Setting Finish after the
    // first composition is what makes both offsets animate instead of starting at their end
    // values.
    LaunchedEffect(key1 = Unit) {
        state.value = ScooterPosition.Finish
    }


    Surface(
        modifier = Modifier.fillMaxSize(),
        color = white
    ) {
        Image(
            painter = painterResource(id = R.drawable.splash_background),
            contentDescription = "background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Aligned to the top centre and shifted down by titleOffSet, so the logo starts 140 dp
            // above its slot and settles 180 dp below it.
            Image(
                painter = painterResource(id = R.drawable.kart_stacked_logo___white),
                contentDescription = "background",
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(36.dp)
                    .align(Alignment.TopCenter)
                    .absoluteOffset(0.dp, titleOffSet),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
            Image(
                painter = painterResource(id = R.drawable.splash_basket),
                contentDescription = "basket",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.Crop
            )
            // Drawn last, so it sits on top of the basket. Its horizontal offset moves it from 160
            // dp left of the bottom-start corner to 400 dp right of it.
            Image(
                painter = painterResource(id = R.drawable.scooter_splash),
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.BottomStart)
                    .absoluteOffset(scooterOffset, 0.dp)
            )
        }
    }



}
