/*
 * Shares one snackbar host through composition and shows messages that replace the visible one
 * instead of queuing behind it.
 */
package com.calrerio.app.ui.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

val LocalSnackBarHostState = compositionLocalOf {
    SnackbarHostState()
}
fun SnackbarHostState.showSnackBarWithDismiss(coroutineScope: CoroutineScope,message: String){
    coroutineScope.launch {
        // Without this dismiss, showSnackbar would wait for the current one to finish.
        currentSnackbarData?.dismiss()
        showSnackbar(message)
    }
}
