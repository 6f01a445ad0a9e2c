/*
 * Renders the code-entry step of account deletion: a message naming the user's email, a six-digit
 * code field, a verify button and a resend button with a cooldown. Every piece of state arrives as
 * a MutableState owned by the caller, so writes made here are seen wherever those objects are
 * shared. Verifying passes the typed code to AuthViewModel.verifyCodeToDelete. Resending calls
 * sendDeleteAccountOtp and starts a 60-second cooldown by setting timerValue and isTimerRunning.
 * Counting that cooldown down and clearing it is left to the state's owner, for example a
 * DeleteAccountTimer given the same states.
 */
package com.calrerio.app.ui.account

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.common.OtpTextField
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.lightGray

internal class DeleteAccountOtpContent(
    private val userEmail: String?,
    private val otpValue: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val authViewModel: AuthViewModel,
    private val isTimerRunning: MutableState<Boolean>,
    private val timerValue: MutableIntState
) {
        /**
         * Reads otpValue when clicked rather than when constructed, so the code typed just before
         * the tap is the one verified.
         */
        private class VerifyAndDeleteAction(
            private val authViewModel: AuthViewModel,
            private val otpValue: MutableState<String>
        ) : () -> Unit {
            override fun invoke() {
                authViewModel.verifyCodeToDelete(otpValue.value)
            }
        }

        private class ResendDeleteAccountOtpAction(
            private val authViewModel: AuthViewModel,
            private val isTimerRunning: MutableState<Boolean>,
            private val timerValue: MutableIntState
        ) : () -> Unit {
            override fun invoke() {
                // Taps during the cooldown do nothing, so no second code request goes out until
                // isTimerRunning is cleared elsewhere.
                if (!isTimerRunning.value) {
                    authViewModel.sendDeleteAccountOtp()
                    // Nothing in this class decrements this value; it stays at 60 until another
                    // holder of the same state updates it.
                    timerValue.intValue = 60
                    isTimerRunning.value = true
                }
            }
        }

        /**
         * As an extension on AnimatedVisibilityScope it can only be called inside
         * AnimatedVisibility content, though the body never uses the scope.
         */
        @Composable
        operator fun AnimatedVisibilityScope.invoke() {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.we_have_sent_the_verification_code_to),
                    color = grey29,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3.copy(
                        fontSize = 14.sp,
                    )
                )
                // Falls back to a generic label when the email is null; the negative offset shifts
                // only the drawing upward, and layout still reserves the 10 dp spacing.
                Text(
                    text = userEmail ?: stringResource(R.string.your_email_id),
                    modifier = Modifier.offset(y = (-24).dp),
                    color = grey29,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1.copy(
                        fontSize = 14.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.please_enter_the_otp_code),
                    modifier = Modifier
                        .offset(y = (-10).dp)
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 16.dp, bottom = 2.dp),
                    color = lightGray,
                    style = MaterialTheme.typography.h5.copy(fontSize = 14.sp),
                )
                // Each edit writes back to the shared otpValue; focus is requested on entry and
                // kept once all six digits are filled.
                OtpTextField(
                    value = otpValue.value,
                    onValueChange = { otpValue.value = it },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    otpCount = 6,
                    enabled = true,
                    requestFocus = true,
                    clearFocusWhenFilled = false
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The spinner follows isLoading, which this class reads but never sets.
                RoundedButtonWithProgress(
                    modifier = Modifier,
                    buttonText = stringResource(R.string.verify_and_proceed_deletion),
                    progress = isLoading.value,
                    applyClick = VerifyAndDeleteAction(authViewModel, otpValue)
                )
                // During the cooldown the label embeds the remaining seconds, e.g. 42; the click
                // action is rebuilt on each recomposition but reads state only when clicked.
                WhiteRoundedButton(
                    buttonText = if (isTimerRunning.value) stringResource(R.string.resend_verification_code_s, timerValue.intValue) else stringResource(R.string.resend_verification_code),
                    modifier = Modifier.fillMaxWidth(),
                    applyClick = ResendDeleteAccountOtpAction(authViewModel, isTimerRunning, timerValue)
                )
            }
        }
    }
