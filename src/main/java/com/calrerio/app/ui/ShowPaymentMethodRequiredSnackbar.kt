/*
 * Dismisses any visible snackbar, then prompts the user to choose a payment method, so the prompt
 * is not queued.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.calrerio.app.R

suspend fun showPaymentMethodRequiredSnackbar(snackState: SnackbarHostState, context: Context) {
	snackState.currentSnackbarData?.dismiss()
	snackState.showSnackbar(message = context.getString(R.string.please_select_your_payment_method))
}
