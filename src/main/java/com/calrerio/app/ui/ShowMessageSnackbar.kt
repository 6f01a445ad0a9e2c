package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

/**
 * Shows the given message in a snackbar.
 */
suspend fun showMessageSnackbar(
    snackState: SnackbarHostState,
    message: String,
) {
    // Suspends until the snackbar is dismissed. Calls made while one is showing wait their turn.
    snackState.showSnackbar(message)
}
