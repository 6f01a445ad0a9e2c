/*
 * Replaces any current snackbar with a prompt to select a payment option first, rather than
 * waiting behind it.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.calrerio.app.R

suspend fun showPaymentOptionRequiredSnackbar(snackState: SnackbarHostState, context: Context) {
	snackState.currentSnackbarData?.dismiss()
	snackState.showSnackbar(message = context.getString(R.string.please_select_payment_option_first))
	
}
