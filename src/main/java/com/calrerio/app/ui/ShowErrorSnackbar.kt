/*
 * Shows error messages in a snackbar, either from a plain string after dismissing any current
 * snackbar, or from an error UI state.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.state.UIState

suspend fun showErrorSnackbar(snackState: SnackbarHostState, errorMessage: String) {
	snackState.currentSnackbarData?.dismiss()
	snackState.showSnackbar(message = errorMessage)
}

/**
 * Shows the message of an error state in a snackbar.
 */
suspend fun showErrorSnackbar(
    snackState: SnackbarHostState,
    currentState: UIState<UploadPayment>,
) {
    // Callers must pass a UIState.Error, because any other state makes this cast throw.
    snackState.showSnackbar((currentState as UIState.Error).message)
}
