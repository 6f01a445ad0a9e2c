/*
 * Dismisses any current snackbar so the prompt to upload payment proof shows at once instead of
 * queueing.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.calrerio.app.R

suspend fun showPaymentProofRequiredSnackbar(snackState: SnackbarHostState, context: Context) {
	snackState.currentSnackbarData?.dismiss()
	snackState.showSnackbar(message = context.getString(R.string.please_upload_your_payment_proof))
}
