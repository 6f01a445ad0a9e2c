/*
 * Shows a bottom-sheet-style overlay where the user types a six-digit code sent to a phone number,
 * submits it for checking, and can ask for a new code once a countdown ends. Local Compose state
 * holds the typed code, a loading flag and the countdown seconds. The view model's validation
 * state flows in through an effect that sets the loading flag, shows a toast and dismisses on
 * success, or shows a snackbar on error. The resend button resets the seconds and sets the running
 * flag, which relaunches the timer effect.
 */
package com.calrerio.app.ui.common

import android.os.CountDownTimer
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.CustomSnackBar
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.lightGray
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.showToast
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

@Composable
fun OtpScreenBottomSheet(
    mobileNumber: String,
    authViewModel: AuthViewModel,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val snackBarHostState = remember { SnackbarHostState() }
    val otp = remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    // Starts from Idle until the first emission arrives, and collection pauses while the lifecycle
    // is below STARTED.
    val state by authViewModel.validateOtpPhoneState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    val verifyLoading = remember {
        mutableStateOf(false)
    }
    // Serves both as the number shown on the resend label and as the starting length of each new
    // CountDownTimer.
    val timerInSeconds = remember {
        mutableIntStateOf(60)
    }
    val isTimerRunning = remember {
        mutableStateOf(true)
    }

    // Keyed on the running flag, so it reruns each time the flag flips. When the flag is true it
    // builds a timer from the current seconds, for example 60 gives 60000 ms with a 1000 ms tick.
    // When onFinish sets the flag false, the effect reruns, skips the branch and starts no timer.
    LaunchedEffect(isTimerRunning.value) {
        if (isTimerRunning.value) {
            val timer = object : CountDownTimer((timerInSeconds.intValue * 1000)
                .toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59400 ms remaining shows as 59.
                    timerInSeconds.intValue = (millisUntilFinished / 1000).toInt()
                }

                override fun onFinish() {
                    isTimerRunning.value=false
                }
            }
            timer.start()
            // Suspends until the effect is cancelled by a key change or by leaving composition;
            // the finally block then stops the timer, so its callbacks stop writing into this
            // state and no second timer runs alongside a new one.
            try {
                awaitCancellation()
            } finally {
                timer.cancel()
            }
        }
    }

    // Reruns for each new state value, mapping it onto the loading flag and the user feedback.
    LaunchedEffect(state) {
        when (val otpState = state) {
            UIState.Loading -> {
                verifyLoading.value = true
            }

            is UIState.Success -> {
                verifyLoading.value = false
                showToast(context, context.getString(R.string.verification_successful))
                // Dismissal comes after the toast so the success message is queued before the
                // sheet is removed.
                onDismissRequest.invoke()
            }

            is UIState.Error -> {
                verifyLoading.value = false
                // Launched in the remembered scope rather than awaited here, because showSnackbar
                // suspends until the snackbar is dismissed and a later state change would cancel
                // this effect along with it.
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(otpState.message)
                }
            }

            UIState.Idle -> {
                verifyLoading.value = false
            }
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Fills the whole available area so taps around the card reach the dismiss handler. The null
    // indication and the remembered interaction source keep that tap invisible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null, // Prevent ripple effect
                interactionSource = interactionSource,
                onClick = { onDismissRequest() } // Dismiss the dialog when clicking outside
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the top corners are rounded, so the card reads as attached to the bottom edge.
        val shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)
        Card(
            shape = shape,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),  // Anchor the sheet to the bottom of the box
            backgroundColor = white
        ) {
            Column(
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Drag handle, a tenth of the screen width
                Divider(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp * 0.1f)
                        .clip(CircleShape),
                    color = dividerGray,
                    thickness = 4.dp
                )
                // Error messages from the validation effect appear here, inside the card above the
                // icon, and are drawn with the app's custom snackbar.
                SnackbarHost(
                    hostState = snackBarHostState,
                    modifier = Modifier.fillMaxWidth(),
                    snackbar = { snackBarData ->
                        CustomSnackBar(
                            snackBarHostState,
                            snackBarData.message
                        )
                    }
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_otp_icon),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Text(
                    text = stringResource(id = R.string.phone_validation_code_sent),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = blue15,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.h1.copy(fontSize = 18.sp)
                )
                // The gray span holds the prompt and the black span the number. Span colors
                // override the Text color, which only affects unstyled parts.
                Text(
                    buildAnnotatedString {
                        withStyle(style = SpanStyle(color = lightGray)) {
                            append(stringResource(id = R.string.we_have_sent_the_verification_code_to))
                        }
                        withStyle(style = SpanStyle(color = black)) {
                            append(mobileNumber)
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = lightGray,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3.copy(fontSize = 16.sp)
                )
                Text(
                    text = stringResource(id = R.string.please_enter_the_otp_code),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .padding(top = 16.dp, bottom = 2.dp),
                    color = lightGray,
                    style = MaterialTheme.typography.h5.copy(fontSize = 14.sp)
                )
                // The typed code is held in the otp state and passed back in each recomposition.
                // Focus is requested on entry and kept after all six fields are filled, so the
                // keyboard stays up for the Verify tap.
                OtpTextField(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    value = otp.value,
                    onValueChange = { value ->
                        otp.value = value
                    },
                    otpCount = 6,
                    enabled = true,
                    requestFocus = true,
                    clearFocusWhenFilled = false
                )
                // The spinner follows verifyLoading, which only the state effect changes. The
                // click submits whatever is in otp, and the outcome returns through
                // validateOtpPhoneState.
                RoundedButtonWithProgress(
                    modifier = Modifier,
                    buttonText = stringResource(id = R.string.verify_my_number),
                    progress = verifyLoading.value,
                    applyClick = {
                        authViewModel.validateOtpPhone(
                            mobileNumber,
                            otp.value
                        )
                    }
                )
                // While the countdown runs, the label is a format string filled with the remaining
                // seconds, and the click does nothing.
                WhiteRoundedButton(
                    modifier = Modifier.fillMaxWidth(),
                    buttonText = if (isTimerRunning.value) stringResource(
                        id = R.string.resend_verification_code_s,
                        timerInSeconds.intValue
                    ) else stringResource(id = R.string.resend_verification_code),
                    applyClick = {
                        if (!isTimerRunning.value) {
                            // Sends a trimmed copy of the number to request a fresh code.
                            authViewModel.sendOtpToPhoneNumber(mobileNumber.trim())
                            // The reset is needed because the relaunched timer reads
                            // timerInSeconds when it is built. Without it, the value left by the
                            // last tick, for example 1, would give a one-second countdown.
                            timerInSeconds.intValue=60
                            // Setting the flag true changes the effect key, which starts a new
                            // 60-second timer.
                            isTimerRunning.value=true
                        }
                    })
            }
        }
    }
}
