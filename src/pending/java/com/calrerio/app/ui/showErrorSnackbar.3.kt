package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

suspend fun showErrorSnackbar(
    snackState: SnackbarHostState,
    errorMessage: String,
) {
    // Dismiss any visible snackbar so this one shows now instead of queuing.
    snackState.currentSnackbarData?.dismiss()
    snackState.showSnackbar(
        errorMessage,
    )
}
