/*
 * Shows the localized Google-login-failed string in a snackbar, suspending until it is dismissed
 * or times out.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.calrerio.app.R

suspend fun showGoogleLoginFailedSnackbar(
    snackState: SnackbarHostState,
    context: Context,
) {
    snackState.showSnackbar(
        context.getString(R.string.google_login_failed)
    )
}
