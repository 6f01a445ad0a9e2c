/*
 * Suspends until the snackbar with the given message is dismissed or times out.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState

suspend fun showSnackMessage(snackState: SnackbarHostState, message: String) {
    snackState.showSnackbar(message)
}
