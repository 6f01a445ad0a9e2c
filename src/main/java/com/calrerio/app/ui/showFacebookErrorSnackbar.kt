/*
 * Shows a Facebook login error in a snackbar, using "Try again" when the exception or its message
 * is null.
 */
package com.calrerio.app.ui

import androidx.compose.material.SnackbarHostState
import com.facebook.FacebookException

suspend fun showFacebookErrorSnackbar(snackState: SnackbarHostState, e: FacebookException?) {
    snackState.showSnackbar(
        e?.message ?: "Try again"
    )
}
