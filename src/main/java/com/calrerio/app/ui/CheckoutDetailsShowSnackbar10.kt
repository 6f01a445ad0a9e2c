/*
 * Shows a fixed message in a snackbar, run as a suspend function taking a coroutine scope.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class CheckoutDetailsShowSnackbar10(
    private val snackState: SnackbarHostState,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the snackbar is dismissed or its action is performed.
        snackState.showSnackbar(message)
    }
}
