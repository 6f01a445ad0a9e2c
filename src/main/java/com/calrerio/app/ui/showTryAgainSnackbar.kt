/*
 * Shows a fixed "Try again" snackbar, suspending until it is dismissed.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

suspend fun showTryAgainSnackbar(snackState: SnackbarHostState) {
    snackState.showSnackbar(
        "Try again"
    )
}
