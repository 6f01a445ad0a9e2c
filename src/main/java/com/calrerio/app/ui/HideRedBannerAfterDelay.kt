package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Hides the red error banner after a fixed 3-second delay. */
suspend fun hideRedBannerAfterDelay(show: MutableState<Boolean>) {
    // This waits 3000 ms. If the caller's coroutine is cancelled first, show keeps its value.
    delay(3000)
    show.value = false
}
