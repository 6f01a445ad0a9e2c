/*
 * Requests a fresh OTP for the number currently typed in the mobile field.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.state.AuthViewModel

private class ResendOtpAction(
    private val authViewModel: AuthViewModel,
    private val mobileNo: MutableState<TextFieldValue>
): () -> Unit {
    override fun invoke() {
        // Resets OTP state before sending, unlike SendOtpAction, which sends without resetting.
        authViewModel.resetOtpState()
        authViewModel.sendOtpToPhoneNumber(
            mobileNo = mobileNo.value.text.trim()
        )
    }
}
