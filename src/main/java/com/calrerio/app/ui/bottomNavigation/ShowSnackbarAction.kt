/*
 * Shows message on snackState. showSnackbar suspends until the snackbar closes, so the caller's
 * coroutine waits that long.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowSnackbarAction(
    private val snackState: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        snackState.showSnackbar(message)
    }
}
