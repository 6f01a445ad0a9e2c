/*
 * Shows a bottom-sheet style dialog where the user asks for a password reset email. It collects
 * AuthViewModel.forgotPasswordState and turns each UIState into two local flags. isLoading drives
 * the send button's progress indicator, and isEmailSent switches between the entry form and the
 * confirmation view. The typed email is checked inside the send button's click before
 * authViewModel.forgotPassword is called. Validation failures and view model errors both appear
 * through one SnackbarHostState placed inside the card, and the outer Box click, the back button
 * and the confirmation button all call onCloseDialog.
 */
package com.calrerio.app.ui.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.CustomSnackBar
import com.calrerio.app.RegExp
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.CustomTitleText
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.components.CKTextField
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.white
import kotlinx.coroutines.launch

@Composable
fun ForgotPasswordDialogScreen(authViewModel: AuthViewModel, onCloseDialog:()->Unit) {
    // Only the LaunchedEffect below writes this flag, so the spinner follows the view model's
    // state rather than the click itself.
    val isLoading = remember { mutableStateOf(false) }
    // Collection pauses while the lifecycle is below STARTED, and until the flow first emits, the
    // screen treats the state as Idle.
    val forgotPasswordState = authViewModel.forgotPasswordState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    // The field writes its text here; it is read only when the send button is clicked, and trimmed
    // there.
    val email = remember { mutableStateOf(TextFieldValue("")) }
    val context = LocalContext.current
    // Only the Success branch sets this, and nothing here sets it back to false, so once the
    // confirmation appears it stays until the dialog leaves composition.
    val isEmailSent = remember { mutableStateOf(false) }
    // Remembered so queued messages survive recomposition; both local validation messages and view
    // model Error messages are shown through this one host.
    val snackState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the state value, the effect restarts each time a new state arrives; a value equal
    // to the previous one does not restart it.
    LaunchedEffect(key1 = forgotPasswordState.value){
        when (val state = forgotPasswordState.value) {
            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Error -> {
                isLoading.value = false

                // showSnackbar suspends until the message is dismissed. Launching it in the
                // remembered scope instead of the effect's own coroutine keeps the snackbar from
                // being cancelled when the next state restarts the effect.
                coroutineScope.launch {
                    snackState.showSnackbar(state.message)
                }
            }

            is UIState.Success -> {
                isLoading.value = false
                // Flipping this hides the form and shows the confirmation block through the two
                // AnimatedVisibility calls below.
                isEmailSent.value = true
            }
        }
    }
    // Tapping outside the card closes the dialog
    Box(modifier = Modifier
        .fillMaxSize()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { onCloseDialog() }
        ),
        contentAlignment = Alignment.Center)
    {
        // The card's own BottomCenter alignment overrides the Box's Center, so the card sits at
        // the bottom edge with only its top corners rounded at 40dp.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
            backgroundColor = white,
        ) {
            // Clips the content to 16dp top corners, a tighter radius than the card's 40dp.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Handle bar sized at 20% of the screen width in dp; for example, a 360dp-wide
                    // screen gives 360 × 0.2 = 72dp. It is 6dp thick, and the circle clip rounds
                    // its ends.
                    Divider(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .width(LocalConfiguration.current.screenWidthDp.times(0.2f).dp)
                            .clip(
                                CircleShape
                            ),
                        color = dividerGray,
                        thickness = 6.dp
                    )

                    // Placed at the top of the card so messages appear inside the sheet. Each
                    // snackbar is drawn by CustomSnackBar from the host state and the message text
                    // alone.
                    SnackbarHost(
                        modifier = Modifier.fillMaxWidth(),
                        hostState = snackState,
                        snackbar = { customSnackbarData ->
                            CustomSnackBar(
                                snackState,
                                message = customSnackbarData.message
                            )
                        }
                    )

                    // This block and the one below use opposite conditions on isEmailSent, so
                    // outside of enter and exit animations only one of them is visible.
                    AnimatedVisibility(visible = !isEmailSent.value) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Min)
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(vertical = 12.dp), text = stringResource(id = R.string.forgot_password),
                                style = MaterialTheme.typography.h2.copy(fontSize = 18.sp),
                                fontWeight = FontWeight.Medium, color = blue15
                            )
                            CustomTitleText(
                                text = stringResource(id = R.string.enter_your_email_to_request_new_password),
                                modifier = Modifier.fillMaxWidth()
                            )
                            // Typing goes straight into the email state; there is no validation
                            // while typing.
                            CKTextField(
                                state = email,
                                placeHolder = stringResource(id = R.string.email),
                                modifier = Modifier.fillMaxWidth(),
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Email,
                                ),
                            )


                            RoundedButtonWithProgress(
                                modifier = Modifier.padding(top = 8.dp),
                                buttonText = stringResource(id = R.string.send_instructions),
                                progress = isLoading.value,
                                applyClick = {

                                    val emailStr = email.value.text.trim().toString()

                                    if(emailStr.isBlank()){

                                        // stringResource is composable and cannot run inside a
                                        // click lambda, so the message is resolved through the
                                        // captured Context instead.
                                        coroutineScope.launch {
                                            snackState.showSnackbar(
                                                context.getString(
                                                    R.string.email_required
                                                )
                                            )
                                        }
                                        // The labeled return leaves only this click lambda,
                                        // skipping the remaining checks and the view model call.
                                        return@RoundedButtonWithProgress
                                    }

                                    if (!RegExp.isValidEmail(emailStr)) {
                                        // Reached only for non-blank input that fails the format
                                        // check; it uses the same snackbar path as the blank case.
                                        coroutineScope.launch {
                                            snackState.showSnackbar(
                                                context.getString(
                                                    R.string.enter_valid_email
                                                )
                                            )
                                        }
                                        // Ends the click before the view model is called, so an
                                        // invalid address never produces a Loading state.
                                        return@RoundedButtonWithProgress
                                    }

                                    authViewModel.forgotPassword(emailStr)

                                })
                            // Closes the dialog without calling the view model, so
                            // forgotPasswordState is left as it is.
                            WhiteRoundedButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonText = stringResource(id = R.string.back_to_sign_in),
                                applyClick = { onCloseDialog() }
                            )
                        }
                    }

                    // Shown only after a Success state has set isEmailSent.
                    AnimatedVisibility(visible = isEmailSent.value) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Min)
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Decorative image; a null contentDescription makes accessibility
                            // services skip it.
                            Image(
                                painter = painterResource(
                                    id = R.drawable.ic_email_sent_icon
                                ), contentDescription = null
                            )

                            // The heading uses the same style as the form's title, so the two
                            // views match when they swap.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(vertical = 12.dp), text = stringResource(id = R.string.email_sent),
                                style = MaterialTheme.typography.h2.copy(fontSize = 18.sp),
                                fontWeight = FontWeight.Medium, color = blue15
                            )

                            Text(
                                text = stringResource(id = R.string.please_check_your_email_for_the_instructions_on_how_to_reset_your_password),
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.h4.copy(
                                    fontSize = 16.sp,
                                    color = grey29, textAlign = TextAlign.Center
                                ),
                                fontWeight = FontWeight.Normal
                            )

                            // Bound to the same isLoading flag, which the Success branch has
                            // already set to false, so this button normally shows no spinner; its
                            // click only closes the dialog.
                            RoundedButtonWithProgress(
                                modifier = Modifier.fillMaxWidth(),
                                buttonText = stringResource(id = R.string.got_it),
                                progress = isLoading.value,
                                applyClick = { onCloseDialog() }
                            )

                        }
                    }

                }
            }
        }

    }
}
