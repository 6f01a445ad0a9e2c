/*
 * Returns dialog content as a composable lambda that plays the preloader Lottie animation at 150
 * dp. The composition result's value is null until loading finishes. Progress is passed as a
 * lambda, so LottieAnimation reads the per-frame value itself rather than this code reading it.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult

internal fun MyAppDialogContent(
    preloaderLottieComposition: LottieCompositionResult,
    preloaderProgress: LottieAnimationState
): @Composable () -> Unit = {
    LottieAnimation(
        composition = preloaderLottieComposition.value,
        progress = { preloaderProgress.progress },
        modifier = Modifier.size(150.dp)
    )
}
