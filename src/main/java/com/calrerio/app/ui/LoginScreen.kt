/*
 * Renders the email and password sign-in form alongside Facebook and Google sign-in, and turns
 * AuthViewModel's three state flows into progress indicators, snackbars and AuthListener
 * navigation calls. Typed credentials go to signInUser; a Google account comes back through an
 * activity-result launcher into onSignInResult; a Facebook result arrives through
 * CustomFacebookButton callbacks into signInFacebook. Each flow is collected with lifecycle
 * awareness and handled in its own LaunchedEffect keyed on that flow's value, so a handler runs
 * once per new state. Password and Google sign-in share the button's buttonClicked progress flag,
 * while Facebook drives the composition-wide isLoading flag.
 */
package com.calrerio.app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.AuthResultContract
import com.calrerio.app.CustomFacebookButton
import com.calrerio.app.GoogleButton
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.communicator.AuthListener
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.SocialLogInUIState
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.CKPasswordTextField
import com.calrerio.app.ui.components.CKTextField
import com.calrerio.app.ui.components.localIsLoading
import com.calrerio.app.ui.components.localSnackBarHostState
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(authListener: AuthListener) {
    val snackbarHostState = localSnackBarHostState.current
    val context = LocalContext.current
    // A mutable loading flag supplied through a CompositionLocal; only the Facebook handler below
    // writes it.
    val isLoading = localIsLoading.current
    // Scope tied to this composition: coroutines launched in it survive the restarts of the keyed
    // effects below and are cancelled only when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Hilt supplies a view model scoped to the current navigation entry or owner, so its state
    // survives recomposition and configuration changes.
    val authViewModel: AuthViewModel = hiltViewModel()

    val googleSignInState by
        authViewModel.googleSignInState.collectAsStateWithLifecycle()
    val signInState by
    authViewModel.loginUIState.collectAsStateWithLifecycle()
    val fbSignInState by
        authViewModel.fbSignInState.collectAsStateWithLifecycle()

    // Field values are held here and read only when Sign in is clicked.
    val username = remember { mutableStateOf(TextFieldValue("")) }
    val password = remember { mutableStateOf(TextFieldValue("")) }
    // Drives the progress shown on the Sign in button; both the password and Google handlers set
    // and clear it.
    val buttonClicked = remember { mutableStateOf(false) }

    val authResultLauncher =
        rememberLauncherForActivityResult(contract = AuthResultContract()) { task ->
            try {
                // getResult throws the ApiException if the sign-in task failed, which is caught
                // below; a null task or a null account falls through to the generic failure
                // snackbar.
                val account = task?.getResult(ApiException::class.java)
                if (account == null) {
                    coroutineScope.launch {
                        showGoogleLoginFailedSnackbar(snackbarHostState, context)
                    }
                } else {
                    // On success the account is handed to the view model, whose resulting state
                    // reaches the googleSignInState handler below.
                    authViewModel.onSignInResult(account)
                }
            } catch (e: ApiException) {
                coroutineScope.launch {
                    showAuthErrorSnackbar(snackbarHostState, e, context)
                }
            }
        }

    // Restarts whenever googleSignInState changes to a new value, cancelling the previous run, so
    // each state is handled once.
    LaunchedEffect(key1 = googleSignInState) {
        when (val state = googleSignInState) {
            is SocialLogInUIState.Error -> {
                // The snackbar runs in the composition scope instead of being awaited here, so the
                // reset on the next line happens at once and a restart of this effect does not
                // cancel the message.
                coroutineScope.launch {
                    showErrorSnackbar(
                        snackbarHostState,
                        state.message,
                    )
                }
                authViewModel.resetSocialLogInState()
            }
            SocialLogInUIState.Idle -> {
                // Error, ExistingAccount and NewSignUp reset to Idle, which clears the progress flag.
                buttonClicked.value = false
            }
            is SocialLogInUIState.ExistingAccount -> {
                // Reset first, then navigate, so the screen does not act on ExistingAccount again
                // if it is shown later.
                authViewModel.resetSocialLogInState()
                authListener.onLoginSuccess()
            }
            SocialLogInUIState.Loading -> {
                // Google sign-in reuses the Sign in button's progress flag. The Idle branch above
                // and signInState's Idle and Error branches set it back to false.
                buttonClicked.value = true
            }
            is SocialLogInUIState.NewSignUp -> {
                // The social data is passed on before the reset, letting the listener receive the
                // validated account details for sign-up.
                authListener.onSocialValidatedButAccountNotFound(state.data)
                authViewModel.resetSocialLogInState()
            }
        }
    }

    // Handles the password sign-in state; every state except Success sets the button's progress
    // flag.
    LaunchedEffect(key1 = signInState) {
        when (val state = signInState) {
            is UIState.Idle -> {
                buttonClicked.value = false
            }
            is UIState.Loading -> {
                buttonClicked.value = true
            }
            is UIState.Error -> {
                buttonClicked.value = false
                coroutineScope.launch {
                    showErrorSnackbar(
                        snackbarHostState,
                        state.message,
                    )
                }
            }
            is UIState.Success -> {
                // Success only notifies the listener; the progress flag stays as Loading left it.
                authListener.onLoginSuccess()
            }
        }
    }

    // Facebook outcomes mirror the Google ones but toggle the shared isLoading flag instead of the
    // button's progress.
    LaunchedEffect(key1 = fbSignInState) {
        when (val state = fbSignInState) {
            is SocialLogInUIState.Error -> {
                authViewModel.resetSocialLogInState()
                isLoading.value = false
                // Called directly, showSnackbar suspends this effect until the message is
                // dismissed.
                snackbarHostState.showSnackbar(state.message)
            }

            is SocialLogInUIState.ExistingAccount -> {
                isLoading.value = false
                authViewModel.resetSocialLogInState()
                authListener.onLoginSuccess()
            }

            SocialLogInUIState.Idle -> {
                isLoading.value = false
            }

            SocialLogInUIState.Loading -> {
                isLoading.value = true
            }

            is SocialLogInUIState.NewSignUp -> {
                isLoading.value = false
                authViewModel.resetSocialLogInState()
                authListener.onSocialValidatedButAccountNotFound(state.data)
            }
        }
    }

    // verticalScroll gives its content unbounded height, so the column's fillMaxSize fills only
    // the width and its height follows the content.
    Box(
        Modifier
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState(),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(12.dp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.sign_in),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp, bottom = 10.dp),
                color = primaryBlue,
                textAlign = TextAlign.Start,
                style = TextStyle(
                    fontFamily = FontFamily(Font(R.font.manrope_extra_bold)),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )

            Column(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The email keyboard type changes only the on-screen keyboard layout; the entered
                // text is not checked here.
                CKTextField(
                    state = username,
                    placeHolder = stringResource(id = R.string.email),
                    keyboardOptions =
                        KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Email,
                        ),
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(10.dp))

                // The field is given the remembered state itself, so the empty onValueChange
                // lambda does not stop input from reaching password.
                CKPasswordTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = password,
                    label = stringResource(id = R.string.password),
                    onValueChange = {},
                )
            }

            // IntrinsicSize.Min makes the row only as tall as its tallest child needs, so the
            // checkbox and link line up vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Destructuring the state into value and setter; the checked value feeds only the
                // checkbox in this row.
                val (checkBoxChecked, setCheckBoxChecked) = remember {
                    mutableStateOf(false)
                }
                CustomCheckboxWithText(
                    checked = checkBoxChecked,
                    onCheckedChange = setCheckBoxChecked,
                    text = stringResource(R.string.remember_me),
                    textColor = Color.Black,
                    fontSize = 14.sp,
                )

                // Clipping to a circle before clickable keeps the ripple rounded, and the padding
                // after clickable enlarges the touch area by 6dp on each side.
                Text(
                    text = stringResource(R.string.forgot_password),
                    modifier =
                        Modifier
                            .clip(CircleShape)
                            .clickable { authListener.onForgotPasswordClick() }
                            .padding(6.dp),
                    color = primaryBlue,
                    fontSize = 14.sp,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.h5,
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            // The progress flag comes from buttonClicked, which the password and Google handlers
            // keep in sync with their Loading states.
            RoundedButtonWithProgress(
                modifier = Modifier,
                buttonText = stringResource(id = R.string.sign_in),
                progress = buttonClicked.value,
                applyClick = {
                    authViewModel.signInUser(username.value.text.trim(), password.value.text.trim())
                },
            )

            Row(
                modifier = Modifier.padding(vertical = 30.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Both dividers take weight 1f, so they split the width left after the centered
                // text equally.
                Divider(
                    color = dividerGray,
                    modifier = Modifier.weight(1f),
                )

                Text(
                    text = stringResource(R.string.or),
                    modifier = Modifier.padding(horizontal = 6.dp),
                    color = grey29,
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.button,
                )

                Divider(
                    color = dividerGray,
                    modifier = Modifier.weight(1f),
                )
            }

            // The border is drawn before clipping so it stays visible, and the background is
            // clipped to the circle.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, Color.Black, CircleShape)
                        .clip(CircleShape)
                        .background(white),
                contentAlignment = Alignment.TopStart,
            ) {
                // Cancellation and errors only show snackbars here; a successful login result is
                // sent to signInFacebook and reported back through fbSignInState.
                CustomFacebookButton(
                    enabled = true,
                    onSuccess = { loginResult ->
                        authViewModel.signInFacebook(loginResult)
                    },
                    onCancel = {
                        coroutineScope.launch {
                            showTryAgainSnackbar(snackbarHostState)
                        }
                    },
                    onError = { error ->
                        coroutineScope.launch {
                            showFacebookErrorSnackbar(snackbarHostState, error)
                        }
                    },
                )

                // Declared after the button, so the logo is drawn on top of it, inset 10dp from
                // the top-start corner; with a 24dp icon this leaves 14dp below it inside the 48dp
                // box.
                Image(
                    painter = painterResource(R.drawable.fb_logo),
                    modifier =
                        Modifier
                            .padding(10.dp)
                            .size(24.dp),
                    contentDescription = null,
                    alignment = Alignment.Center,
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            GoogleButton(
                imageId = R.drawable.google_logo,
                text = stringResource(id = R.string.continue_with_google),
            ) {
                // Starts the AuthResultContract flow; the account returns in the launcher callback
                // declared above.
                authResultLauncher.launch(1)
            }

            val instruction1 = stringResource(R.string.don_t_have_an_account_sign_up)
            val instruction2 = stringResource(R.string.sign_up)

            // The text holds only instruction1; the second string is used only to locate the span
            // to style inside it.
            val privateAndTermsAnnotatedString =
                buildAnnotatedString {
                    append(instruction1)

                    val manropeMedium = FontFamily(Font(R.font.manrope_regular))
                    val instructionTerm = instruction1

                    // The base style covers the whole first string, from 0 to its length.
                    addStyle(
                        style =
                            SpanStyle(
                                color = grey29,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = manropeMedium,
                            ),
                        start = 0,
                        end = instructionTerm.length,
                    )
                    val manropeSemiBold = FontFamily(Font(R.font.manrope_semibold))
                    // The highlight runs from where the second string appears in the first to its
                    // end; for a 30-character first string ending in a 7-character second string,
                    // indexOf returns 23 and the span covers 23 to 30, overriding the base color
                    // there.
                    addStyle(
                        style =
                            SpanStyle(
                                color = primaryBlue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = manropeSemiBold,
                                textDecoration = TextDecoration.Underline,
                            ),
                        start = instructionTerm.indexOf(instruction2),
                        end = instructionTerm.length,
                    )
                }

            // The click handler sits on the whole Text rather than on the styled span, so tapping
            // anywhere in it opens sign-up.
            Text(
                text = privateAndTermsAnnotatedString,
                textAlign = TextAlign.Center,
                style =
                    TextStyle(
                        fontSize = 14.sp,
                    ),
                modifier =
                    Modifier
                        .padding(4.dp)
                        .clip(CircleShape)
                        .clickable { authListener.onNavigateToSignUp() }
                        .padding(12.dp),
            )
        }
    }
}
