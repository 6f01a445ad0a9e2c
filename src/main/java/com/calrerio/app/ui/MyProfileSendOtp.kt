/*
 * Callback that sends an OTP to the trimmed text of the shared mobile-number field.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.state.AuthViewModel

internal class MyProfileSendOtp(
    private val authViewModel: AuthViewModel,
    private val mobileNo: MutableState<TextFieldValue>,
) : Function0<Unit> {
    override fun invoke() {
        // Called first, so the reset comes before the new send request rather than after it.
        authViewModel.resetOtpState()
        authViewModel.sendOtpToPhoneNumber(mobileNo.value.text.trim())
    }
}
