/*
 * Snackbar host content that draws each SnackbarData through CustomSnackBar, passing the host
 * state and only the message text.
 */
package com.calrerio.app.ui.account

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.calrerio.app.CustomSnackBar

internal class SnackbarHostContent(private val snackState: SnackbarHostState) {
        @Composable
        operator fun invoke(snackbarData: SnackbarData) {
            CustomSnackBar(snackState, snackbarData.message)
        }
    }
