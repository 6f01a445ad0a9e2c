/*
 * Sends an OTP to the number in the mobile field, read at click time.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.state.AuthViewModel

private class SendOtpAction(
    private val authViewModel: AuthViewModel,
    private val mobileNo: MutableState<TextFieldValue>
): () -> Unit {
    override fun invoke() {
        // Trims surrounding whitespace, so " 12345 " is sent as "12345"; SignUpAction passes its
        // number untrimmed.
        authViewModel.sendOtpToPhoneNumber(
            mobileNo = mobileNo.value.text.trim()
        )
    }
}
