/*
 * Shows a bottom-anchored account deletion dialog with two steps: a one-time code check, then
 * password confirmation. When the dialog first enters composition it asks the view model to send a
 * code. Three view model state flows (sending the code, verifying it, deleting the account) each
 * drive one shared loading flag and show errors in a snackbar. A successful verification flips
 * isEmailVerified, which hides the code step and reveals the password step. A successful deletion
 * shows a toast, logs the user out and reports true through onAccountDeleted, while a tap outside
 * the card reports false.
 */
package com.calrerio.app.ui.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.ErrorRed
import com.calrerio.app.ui.theme.White
import com.calrerio.app.util.showToast

/**
 * Within this function, onAccountDeleted receives true only after a successful deletion and false
 * when the user taps outside the card.
 */
@Composable
fun DeleteAccountDialog(
    authViewModel: AuthViewModel,
    onAccountDeleted: (Boolean) -> Unit,
) {
    // Kept as a MutableState object, not only a delegate, so the same instance can be passed to
    // both child step contents while isLoading reads and writes it here.
    val loadingState = remember { mutableStateOf(false) }
    var isLoading by loadingState
    val context = LocalContext.current

    // Set to true only when verification succeeds, and never reset here, so the dialog never
    // returns to the code step once verified.
    var isEmailVerified by remember { mutableStateOf(false) }

    //Collect flows from view model as state in compose
    val sendOtpState by authViewModel.sendDeleteAccountOtpState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    // Each flow starts as Idle before the first emission, so the matching effects below begin by
    // clearing the loading flag.
    val verifyOtpState by authViewModel.verifyDeleteAccountOtpState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    val deleteAccountUIState by authViewModel.deleteAccountUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    val snackState = remember { SnackbarHostState() }

    val menuUiState = authViewModel.menuUIState.collectAsStateWithLifecycle()
    val menuUserData = menuUiState.value.userData
    // Null when the menu state has no user data yet; the code step receives it as nullable.
    val userEmail: String? = menuUserData?.email
    // state to store OTP while verifying
    val otpState = remember { mutableStateOf("") }
    // Holds the remaining seconds of the resend countdown, starting at 60.
    val timerState = remember { mutableIntStateOf(60) }
    val timerRunningState = remember { mutableStateOf(true) }
    val isTimerRunning by timerRunningState
    val currentPassword = remember { mutableStateOf(TextFieldValue("")) }

    // Keyed on the running flag, so the effect restarts whenever the flag changes. When it becomes
    // true again, a new timer starts from whatever value timerState holds at that moment.
    LaunchedEffect(isTimerRunning) {
        if (isTimerRunning) {
            // The seconds are multiplied as an Int before widening, so 60 becomes 60000 ms.
            val totalMillis = (timerState.intValue * 1000).toLong()
            DeleteAccountTimer(timerState, timerRunningState, totalMillis).start()
        }
    }

    // The Unit key runs this once per entry into composition, so the code is sent as soon as the
    // dialog appears.
    LaunchedEffect(Unit) {
        authViewModel.sendDeleteAccountOtp()
    }

    // All three effects write the same isLoading, so whichever state changed most recently decides
    // the spinner. A new state value cancels the running block, including a pending showSnackbar.
    LaunchedEffect(sendOtpState) {
        when (sendOtpState) {
            is UIState.Idle -> isLoading = false
            is UIState.Loading -> {
                isLoading = true
            }

            is UIState.Error -> {
                isLoading = false
                // The explicit cast is needed because a delegated property cannot be smart-cast
                // after the when check.
                snackState.showSnackbar((sendOtpState as UIState.Error).message)
            }

            is UIState.Success -> {
                isLoading = false
            }
        }
    }
    LaunchedEffect(verifyOtpState) {
        when (verifyOtpState) {
            is UIState.Idle -> isLoading = false
            is UIState.Loading -> {
                isLoading = true
            }

            is UIState.Error -> {
                isLoading = false
                snackState.showSnackbar((verifyOtpState as UIState.Error).message)
            }

            is UIState.Success -> {
                isLoading = false
                // This is the only switch from the code step to the password step.
                isEmailVerified = true
            }
        }
    }

    LaunchedEffect(deleteAccountUIState){
        when (deleteAccountUIState) {
            is UIState.Idle -> isLoading = false
            is UIState.Loading -> {
                isLoading = true
            }

            is UIState.Error -> {
                isLoading = false
                snackState.showSnackbar((deleteAccountUIState as UIState.Error).message)
            }

            is UIState.Success -> {
                // The toast is shown before logging out and notifying the caller, while the dialog
                // is still composed.
                context.getString(R.string.account_deleted_successfully).let {
                    showToast(
                        context, it
                    )
                }
                isLoading = false
                // Logout runs before the callback with true, so the caller sees the session
                // already cleared.
                authViewModel.logOutUser()
                onAccountDeleted(true)
            }
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    // The full-screen box acts as a scrim with no ripple, and a tap on it dismisses the dialog
    // without deleting.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                onAccountDeleted(false)
            },
        contentAlignment = Alignment.Center
    ) {
        // The bottom alignment overrides the box's centred content alignment, so the card sits
        // like a bottom sheet with only its top corners rounded.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(
                topStart = 40.dp,
                topEnd = 40.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            ),
            backgroundColor = White
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.Transparent),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(14.dp))
                    // A drag-handle bar sized at 20 percent of the screen width, so a 400 dp wide
                    // screen gives an 80 dp bar.
                    Divider(
                        modifier = Modifier
                            .width(LocalConfiguration.current.screenWidthDp.dp * .2f)
                            .clip(
                                CircleShape,
                            ),
                        color = DividerGray,
                        thickness = 6.dp
                    )
                    // The snackbar's close button dismisses it, which also lets the suspended
                    // showSnackbar call above return.
                    SnackbarHost(hostState = snackState, modifier = Modifier.fillMaxWidth()) { data ->
                        SnackbarHostContent(snackState)(data)
                    }
                    // The title is centred above the red warning row.
                    Text(
                        text = stringResource(R.string.delete_my_account),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 12.dp, bottom = 8.dp),
                        color = Blue15,
                        style = MaterialTheme.typography.h2.copy(fontSize = 18.sp),
                        fontWeight = FontWeight.Medium,
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_sure_to_delete),
                            contentDescription = "Warning",
                            modifier = Modifier.size(20.dp)
                        )
                        Text(
                            text = stringResource(R.string.warning_this_action_can_t_be_undone),
                            color = ErrorRed,
                            style = MaterialTheme.typography.h2.copy(fontSize = 14.sp),
                        )
                    }
                    // OTP verification step, shown until the e-mail is verified
                    AnimatedVisibility(visible = !isEmailVerified) {
                        // The code step receives the same OTP, loading and timer state objects
                        // held here. Their values therefore outlive its hide animation.
                        with(DeleteAccountOtpContent(userEmail, otpState, loadingState, authViewModel, timerRunningState, timerState)) {
                            invoke()
                        }
                    }
                    // Password confirmation step, shown once the e-mail is verified
                    AnimatedVisibility(visible = isEmailVerified) {
                        // The password step gets the caller's callback and the shared loading
                        // state, so its own actions can drive the same spinner.
                        DeleteAccountDialogAnimatedContent(currentPassword, onAccountDeleted, loadingState, authViewModel)
                    }
                }
            }
        }
    }
}
