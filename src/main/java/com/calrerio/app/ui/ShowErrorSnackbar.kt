package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

/**
 * Dismissing first shows this message at once instead of queuing it.
 */
suspend fun showErrorSnackbar(snackState: SnackbarHostState, errorMessage: String) {
	snackState.currentSnackbarData?.dismiss()
	snackState.showSnackbar(message = errorMessage)
}
