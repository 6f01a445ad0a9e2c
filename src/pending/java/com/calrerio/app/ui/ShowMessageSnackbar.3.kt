package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

/**
 * Suspends until the snackbar is dismissed, so call it from a coroutine.
 */
suspend fun showMessageSnackbar(snackState: SnackbarHostState, message: String) {
    snackState.showSnackbar(message)
}
