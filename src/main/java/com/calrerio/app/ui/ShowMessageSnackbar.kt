package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

/**
 * Shows the given message in a snackbar.
 */
suspend fun showMessageSnackbar(
    snackState: SnackbarHostState,
    message: String,
) {
    // Clears the current snackbar first, since showSnackbar otherwise waits for it to finish.
    snackState.currentSnackbarData?.dismiss()
    snackState.showSnackbar(
        message,
    )
}
