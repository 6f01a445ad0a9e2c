/*
 * Suspends the caller until the snackbar showing the message is dismissed.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

internal suspend fun showRedeemedSnackbar(snackState: SnackbarHostState, message: String) {
    snackState.showSnackbar(message)
}
