package com.calrerio.app.ui.navigation

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

@Composable
internal fun backHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {
    // Recreated only when onBack changes. The enabled value is read just once, at creation, so the
    // effect below syncs later changes.
    val backCallback = remember(onBack) {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                onBack()
            }
        }
    }

    LaunchedEffect(enabled) {
        backCallback.isEnabled = enabled
    }

    val backDispatcher = BackDispatcherAmbient
        .current

    // Keyed on the callback and dispatcher, so the callback is added once; one replaced by a new
    // onBack is removed, as is the last one when this leaves composition.
    DisposableEffect(backCallback, backDispatcher) {
        backDispatcher.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}

/**
 * Reading this with no provided dispatcher throws.
 */
internal val BackDispatcherAmbient: ProvidableCompositionLocal<OnBackPressedDispatcher> = compositionLocalOf {
    error("No Back Dispatcher provided")
}
