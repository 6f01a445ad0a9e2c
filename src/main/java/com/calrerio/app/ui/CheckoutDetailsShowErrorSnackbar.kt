/*
 * Shows the message carried by an error UI state in a snackbar, run as a suspend function taking a
 * coroutine scope.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState
import com.calrerio.app.state.UIState
import kotlinx.coroutines.CoroutineScope

internal class CheckoutDetailsShowErrorSnackbar(
    private val snackState: SnackbarHostState,
    private val currentState: UIState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state must be UIState.Error, or this cast throws ClassCastException.
        snackState.showSnackbar((currentState as UIState.Error).message)
    }
}
