/*
 * Shows a Google sign-in error in a snackbar, falling back to a localized string when the
 * exception has no message.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.calrerio.app.R
import com.google.android.gms.common.api.ApiException

suspend fun showAuthErrorSnackbar(
    snackState: SnackbarHostState,
    e: ApiException,
    context: Context,
) {
    // showSnackbar waits for the current snackbar to leave, so dismissing it first lets this error
    // appear at once.
    snackState.currentSnackbarData?.dismiss()
    snackState.showSnackbar(
        e.message ?: context.getString(R.string.google_login_failed)
    )
}
