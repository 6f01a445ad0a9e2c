/*
 * Builds the account sign-up form in Jetpack Compose and drives it from the flows exposed by
 * AuthViewModel. SignUpScreen keeps every input in remembered state and fills name and e-mail from
 * the login response. Three LaunchedEffect blocks follow the register, send-OTP and validate-OTP
 * states, switch loading flags, show snackbars and call AuthListener. Phone verification takes two
 * steps: requestPhoneOtp asks the view model for a code, and a later success in
 * validateOtpPhoneState marks the number verified. checkValidation checks a RegisterUser one field
 * at a time and returns a flag with a message. TAndCAndPrivacyPolicyCheckBox draws the consent row
 * and uses string annotations to find which link was tapped.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.basicMarquee
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.RegisterUser
import com.calrerio.app.ResponseLogin
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.communicator.AuthListener
import com.calrerio.app.data.Gender
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.ui.components.CKPasswordTextField
import com.calrerio.app.ui.components.ClickableBorderedText
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.util.getGenderList
import kotlin.collections.firstOrNull
import kotlinx.coroutines.launch

/**
 * The opt-in is for basicMarquee on the order-status line, which the Foundation library marks as
 * experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SignUpScreen(authListener: AuthListener, authViewModel: AuthViewModel, login: ResponseLogin?) {
    val scroll = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = LocalSnackBarHostState.current
    val context = LocalContext.current
    // Text inputs hold TextFieldValue so the cursor and selection survive recomposition. Only
    // .text is read, and trimmed, when a RegisterUser is built.
    val firstName = remember {
        mutableStateOf(TextFieldValue())
    }
    val lastName = remember {
        mutableStateOf(TextFieldValue())

    }

    // The date picker action sets the birth date as a plain string. An empty string means no date
    // was picked, and checkValidation reports that as a missing date of birth.
    val birthDate = remember {
        mutableStateOf("")

    }
    // Stays null until a gender is picked from the dropdown. The validation copy of RegisterUser
    // takes the gender's name and the request takes its key, and both become empty while nothing
    // is selected.
    val selectedGender = remember {mutableStateOf<Gender?>(null) }
    val email = remember {
        mutableStateOf(TextFieldValue())
    }
    val passWord = remember {
        mutableStateOf(TextFieldValue())
    }
    val confirmPassword = remember {
        mutableStateOf(TextFieldValue())
    }
    val mobileNo = remember {
        mutableStateOf(TextFieldValue())
    }
    val newsCheckBox = remember {
        mutableStateOf(false)
    }
    val tAndCCheckBox= remember {
        mutableStateOf(false)
    }

    // Only a success from the validate-OTP flow sets this to true, and nothing in this screen
    // clears it again. The phone row therefore also compares the field with otpVerifyNo to tell
    // whether the verified number is still the one shown.
    val isPhoneVerified = remember {
        mutableStateOf(false)
    }

    // Both OTP flows write this one flag, so the Verify button's spinner follows whichever of the
    // two states changed last.
    val verifyLoading = remember {
        mutableStateOf(false)
    }

    // This call has no initial value, which the lifecycle library only allows for a StateFlow. The
    // two OTP flows below start from UIState.Idle until they emit.
    val registerUIStateValue = authViewModel.registerUIState.collectAsStateWithLifecycle()
    val isLoading = remember {
        mutableStateOf(false)
    }

    val getOtpState =
        authViewModel.sendOtpState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    val validatePhoneOtpState =
        authViewModel.validateOtpPhoneState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    // Receives the data of a send-OTP success. The phone row compares it with the current field
    // text to choose between the verified image and the Verify button.
    val otpVerifyNo = remember {
        mutableStateOf("")
    }



    // Prefills the name and e-mail fields from the customer of the login response
    LaunchedEffect(login) {
        login?.customer?.let { customer ->
            firstName.value = firstName.value.copy(text = customer.fname ?: "")
            lastName.value = firstName.value.copy(text = customer.lname ?: "")
            email.value = firstName.value.copy(text = customer.email ?: "")
        }
    }



    // The effect is keyed on the state value, so each new state restarts it and cancels any
    // snackbar still pending from the previous run. On Error, the current snackbar is dismissed
    // first, so the new message does not wait behind an older one.
    LaunchedEffect(registerUIStateValue.value) {
        when (val state = registerUIStateValue.value) {
            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Loading is cleared before the listener is called, so the button spinner stops
                // even if the listener moves away from this screen.
                authListener.onSignUpSuccess()
            }

            is UIState.Error -> {
                isLoading.value = false
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarHostState.showSnackbar(state.message)
            }

            is UIState.Idle -> {

            }
        }
    }

    // Follows the send-OTP request started by requestPhoneOtp. Idle and Error both clear the
    // spinner, so a failed request leaves the Verify button ready to tap again.
    LaunchedEffect(getOtpState.value) {
        when (val state = getOtpState.value) {
            is UIState.Error -> {
                verifyLoading.value = false
                snackbarHostState.showSnackbar(state.message)
            }

            is UIState.Idle -> {
                verifyLoading.value = false
            }

            is UIState.Loading -> {
                verifyLoading.value = true
            }

            is UIState.Success -> {
                verifyLoading.value = false
                // The number is stored before onVerifyMobile is called, so the comparison in the
                // phone row already knows it when the user returns.
                otpVerifyNo.value = state.data
                // The trimmed field text is passed here, while the phone row compares the
                // untrimmed text with otpVerifyNo.
                authListener.onVerifyMobile(mobileNo.value.text.trim())
            }
        }
    }

    // An Error here only stops the spinner and shows no message. A Success is the only place that
    // sets isPhoneVerified.
    LaunchedEffect(validatePhoneOtpState.value) {
        when (val state = validatePhoneOtpState.value) {
            is UIState.Error -> {
                verifyLoading.value = false

            }

            UIState.Idle -> {
                verifyLoading.value = false

            }

            UIState.Loading -> {
                verifyLoading.value = true
            }

            is UIState.Success -> {
                verifyLoading.value = false
                isPhoneVerified.value = true
            }
        }

    }




    // Validation runs on a RegisterUser copy built in the same order as the request. On a pass the
    // sign-up runs in the composition's coroutine scope. On a fail the returned message is shown
    // in a snackbar instead.
    fun submitSignUp() {
        val verifecation = context.checkValidation(
            RegisterUser(
                firstName.value.text.trim(),
                lastName.value.text.trim(),
                birthDate.value,
                selectedGender.value?.name ?: "",
                email.value.text.trim(),
                mobileNo.value.text.trim(),
                passWord.value.text.trim(),
                confirmPassword.value.text.trim()
            ), login?.mode != null
        )


        // The first element is the validity flag and the second is the message from
        // checkValidation, which is used only on failure.
        if (verifecation.first) {
            coroutineScope.launch {

                // Every text value is trimmed, so spaces around a password are dropped before it is
                // checked and sent.
                authViewModel.signUpUser(
                    RegisterUser(
                        firstName.value.text.trim(),
                        lastName.value.text.trim(),
                        birthDate.value,
                        selectedGender.value?.key.orEmpty(),
                        email.value.text.trim(),
                        mobileNo.value.text.trim(),
                        passWord.value.text.trim(),
                        confirmPassword.value.text.trim()
                    )
                )
            }
        } else {
            coroutineScope.launch {
                // Dismisses any visible snackbar first, so repeated taps replace the message
                // instead of queueing it.
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarHostState.showSnackbar(verifecation.second)
            }
        }

    }

    fun onNewsCheckedChange(newValue: Boolean){
        newsCheckBox.value = newValue
    }

    fun onTAndCCheckedChange(newValue: Boolean){
        tAndCCheckBox.value = newValue
    }

    fun requestPhoneOtp() {
        // Sends the trimmed number. The result comes back through sendOtpState and is handled by
        // the effect above.
        authViewModel.sendOtpToPhoneNumber(mobileNo.value.text.trim())
    }

    fun openTerms() {
        authListener.onTandCClick()
    }

    fun openSignIn() {
        authListener.onSignInLinkClick()
    }

    fun openPrivacy() {
        authListener.onPrivacyPolicyClick()
    }

    // The Column scrolls vertically with the shared scroll state. Its 10 dp spacing separates
    // every field, rule row and button below.
    CardSurface() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(scroll),
            Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = stringResource(id = R.string.create_an_account),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                color = textDarkBlue,
                textAlign = TextAlign.Start,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(
                        Font(R.font.manrope_extra_bold)
                    )
                )
            )

            CustomTextFieldText(
                state = firstName,
                placeHolder = stringResource(R.string.first_name),
            )


            CustomTextFieldText(
                state = lastName,
                placeHolder = stringResource(R.string.last_name),
            )



            ClickableBorderedText(
                modifier = Modifier.clickable {
                    // Each tap builds a fresh picker action around the birthDate state and calls
                    // it at once. The label shows as long as the text is empty.
                    BirthDatePickerAction(context, birthDate)()
                },
                text = birthDate.value,
                label = stringResource(R.string.date_of_birth),
            )

            // The arguments are: the gender options, the label, the name shown as selected, how
            // each option is turned into display text, and the callback that stores the chosen
            // Gender.
            autoCompleteDropDown(
                getGenderList(context),
                stringResource(R.string.gender),
                selectedGender.value?.name,
                { it.name },
                { selectedGender.value = it },
            )


            CKEmailTextField(
                state = email,
                placeHolder = stringResource(R.string.email),
            )
            Row(
                modifier = Modifier,
                Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 0.75 leaves a quarter of the row for the Verify button.
                // animateContentSize smooths the width change over 500 ms when the button appears
                // or goes away.
                CKPhoneTextField(
                    modifier = Modifier
                        .animateContentSize(animationSpec = tween(500, easing = LinearOutSlowInEasing))
                        .weight(.75f),
                    state = mobileNo,
                    placeHolder = stringResource(R.string.mobile_number),
                )
                // Example: typing 11 characters while not verified shows Verify. With 10
                // characters or fewer, none of the three branches applies and the row holds only
                // the field.
                if (mobileNo.value.text.length > 10 && !isPhoneVerified.value) {
                    RoundedButtonWithProgress(
                        modifier = Modifier.weight(.25f),
                        buttonText = stringResource(id = R.string.verify),
                        progress = verifyLoading.value,
                        applyClick = { requestPhoneOtp() }
                    )
                } else if (mobileNo.value.text == otpVerifyNo.value && isPhoneVerified.value) {
                    Image(
                        painter = painterResource(id = R.drawable.phone_verified), contentDescription = ""
                    )
                } else if (mobileNo.value.text != otpVerifyNo.value && mobileNo.value.text.length > 10) {
                    RoundedButtonWithProgress(
                        modifier = Modifier.weight(.25f),
                        buttonText = stringResource(id = R.string.verify),
                        progress = verifyLoading.value,
                        applyClick = { requestPhoneOtp() }
                    )
                }

            }

            Text(
                text = stringResource(R.string.order_status_updates),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .basicMarquee(),
                color = black,
                maxLines = 1,
                style = MaterialTheme.typography.h1.copy(
                    fontSize = 12.sp
                )
            )


            // The password block is shown only when login has no mode. On the social path the user
            // never types a password, and checkValidation lets empty passwords through.
            if (login?.mode == null) {
                Text(
                    text = stringResource(R.string.a_valid_password_must_have),
                    style = MaterialTheme.typography.h2.copy(
                        color = grey29,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold

                    )
                )

                // Each rule flag is remembered at its place inside this if block. It is rewritten
                // on every recomposition from the current password, so its starting value only
                // matters for the first frame.
                val containsUppercase = remember {
                    mutableStateOf(false)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // contains() searches the whole string, so the lookahead succeeds if any
                    // uppercase ASCII letter appears anywhere. Example: "abcD12" passes and
                    // "abc123" does not.
                    containsUppercase.value =
                        passWord.value.text.contains("(?=.*[A-Z])".toRegex())
                    Image(
                        painter = painterResource(id = if (containsUppercase.value) R.drawable.ic_valid_pass else R.drawable.ic_invalid_pass),
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(R.string.at_least_one_uppercase_letter),
                        style = MaterialTheme.typography.h4.copy(
                            color = if (containsUppercase.value) grey29 else errorRed,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium

                        )
                    )
                }

                val containsDigit = remember {
                    mutableStateOf(false)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the ASCII digits 0 to 9 count, so other characters marked as digits in
                    // Unicode leave this rule red.
                    containsDigit.value =
                        passWord.value.text.contains("(?=.*[0-9])".toRegex())
                    Image(
                        painter = painterResource(id = if (containsDigit.value) R.drawable.ic_valid_pass else R.drawable.ic_invalid_pass),
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(R.string.at_least_one_digit),
                        style = MaterialTheme.typography.h4.copy(
                            color = if (containsDigit.value) grey29 else errorRed,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium

                        )
                    )
                }

                val containsLower = remember {
                    mutableStateOf(false)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Example: "ABC123" fails this rule and turns its text errorRed, while
                    // "ABc123" passes all four rules.
                    containsLower.value =
                        passWord.value.text.contains("(?=.*[a-z])".toRegex())
                    Image(
                        painter = painterResource(id = if (containsLower.value) R.drawable.ic_valid_pass else R.drawable.ic_invalid_pass),
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(R.string.at_least_one_lowercase_letter),
                        style = MaterialTheme.typography.h4.copy(
                            color = if (containsLower.value) grey29 else errorRed,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium

                        )
                    )

                }

                val containsMoreThan5 = remember {
                    mutableStateOf(false)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Counts the untrimmed password. Example: "Ab1 " has 4 characters and fails,
                    // and "Abc123" has 6 and passes.
                    containsMoreThan5.value = passWord.value.text.length >= 6
                    Image(
                        painter = painterResource(id = if (containsMoreThan5.value) R.drawable.ic_valid_pass else R.drawable.ic_invalid_pass),
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(R.string.at_least_6_characters_in_total),
                        style = MaterialTheme.typography.h4.copy(
                            color = if (containsMoreThan5.value) grey29 else errorRed,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium

                        )
                    )
                }

                // The field receives the passWord state holder itself. The rule rows above read
                // passWord.value.text from it on every recomposition.
                CKPasswordTextField(
                    modifier = Modifier,
                    value = passWord,
                    label = stringResource(R.string.password),
                    onValueChange = {
                    })
                CKPasswordTextField(
                    modifier = Modifier,
                    value = confirmPassword,
                    label = stringResource(R.string.re_type_password),
                    onValueChange = {
                    })
            }
            // Only stores the opt-in flag. No code in this screen reads newsCheckBox after that.
            CustomCheckboxWithText(
                checked = newsCheckBox.value,
                onCheckedChange = {
                    onNewsCheckedChange(it)
                },
                text = stringResource(R.string.yes_please_notify_me_of_latest_news_and_updates),
                textColor = Color.Black,
                fontSize = 14.sp
            )

            TAndCAndPrivacyPolicyCheckBox(
                checked = tAndCCheckBox.value, onCheckedChange = {
                    onTAndCCheckedChange(it)
                },
                onTermsClick = {
                    openTerms()
                }, onPrivacyClick = {
                    openPrivacy()
                })
            // The button is enabled only while the terms box is ticked, and it shows a spinner
            // while a registration is in progress. The tap action is SignUpAction, built from the
            // same state holders, context, scope and view model.
            RoundedButtonWithProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 0.dp),
                buttonText = stringResource(R.string.sign_up),
                progress = isLoading.value, enableState = tAndCCheckBox.value, applyClick = SignUpAction(
                    firstName, lastName, email, mobileNo, passWord, confirmPassword, context, login,
                    coroutineScope, authViewModel, birthDate, selectedGender, snackbarHostState
                ))

            val text =
                stringResource(R.string.already_have_an_account_sign_in)

            val clickText = stringResource(R.string.sign_in)

            // The first style covers the whole sentence with the regular font. The second style
            // runs from where the sign-in text starts to the end of the sentence, so that text has
            // to close the sentence.
            val annotatedText = buildAnnotatedString {
                append(text)

                addStyle(
                    style = SpanStyle(
                        color = grey29,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(
                            Font(R.font.manrope_regular)
                        )
                    ),
                    start = 0,
                    end = text.length
                )

                // Underlines the sign-in part of the sentence
                addStyle(
                    style = SpanStyle(
                        color = primaryBlue,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(
                            Font(R.font.manrope_semibold)
                        ),
                        textDecoration = TextDecoration.Underline
                    ),
                    start = text.indexOf(clickText),
                    end = text.length
                )
            }
            // The outer 4 dp padding stays outside the tap area. Clipping to CircleShape limits
            // the ripple to a pill shape, and the inner 12 dp padding enlarges the area that can
            // be tapped.
            Text(
                annotatedText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp)
                    .clip(CircleShape)
                    .clickable {
                        openSignIn()
                    }
                    .padding(12.dp),
                style = TextStyle(
                    fontSize = 14.sp
                ),
                textAlign = TextAlign.Center,
            )
        }
    }

}


/**
 * Draws the consent row. Tapping the box toggles a local flag and reports it through
 * onCheckedChange, and tapping a link calls onTermsClick or onPrivacyClick.
 */
@Composable
fun TAndCAndPrivacyPolicyCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onTermsClick: () -> Unit, onPrivacyClick: () -> Unit
) {
    // The flag is set from checked only in the first composition. After that it changes only
    // through taps on the box, so a later change to the checked argument does not show here.
    val isChecked = remember { mutableStateOf(checked) }
    val tselect = stringResource(R.string.calrerio_s_terms_conditions)
    val pselect = stringResource(R.string.privacy_policy)

    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        val interactionSource = remember { MutableInteractionSource() }
        // Clipping before clickable keeps the bounded ripple inside the rounded corners. The
        // padding enlarges the tap target around the box image.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(true, color = primaryBlue),

                    onClick = {
                        isChecked.value = !isChecked.value
                        onCheckedChange(isChecked.value)
                    },

                    )
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            Image(
                painter = painterResource(
                    id = if (isChecked.value) R.drawable.checked else R.drawable.unchecked
                ),
                contentDescription = null
            )
        }


        // The parts are added in order: the plain lead-in, the terms link, a plain " and ", then
        // the privacy link. Each link carries a string annotation that the click handler looks up
        // by offset.
        val annotatedText = buildAnnotatedString {
            val text = stringResource(R.string.i_agree_to)

            withStyle(
                style = SpanStyle(
                    color = grey29,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(
                        Font(R.font.manrope_regular)
                    ),
                )
            ) {
                append(text)
            }

            withStyle(
                style = SpanStyle(
                    color = primaryBlue,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(
                        Font(R.font.manrope_extra_bold)
                    ),
                )
            ) {
                // The tag is the key the click handler reads. The annotation value is the link's
                // own text and is not used later.
                pushStringAnnotation(tag = "tnc", annotation = tselect)
                append(tselect)
            }

            withStyle(
                style = SpanStyle(
                    color = grey29,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(
                        Font(R.font.manrope_regular)
                    ),
                )
            ) {
                append(" ")
                append(stringResource(R.string.and))
                append(" ")
            }
            withStyle(
                style = SpanStyle(
                    color = primaryBlue,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(
                        Font(R.font.manrope_extra_bold)
                    ),
                )
            ) {
                pushStringAnnotation(tag = "privacy", annotation = pselect)
                append(pselect)
            }
        }

        // Looks up the annotations at the tapped character and uses the first one. A "tnc" tag
        // opens the terms, and any other tag opens the privacy policy. Taps on the plain lead-in
        // find no annotation and do nothing.
        ClickableText(
            text = annotatedText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp),
            onClick = { offset ->
                annotatedText.getStringAnnotations(offset, offset).firstOrNull()?.let {
                    if (it.tag == "tnc") {
                        onTermsClick()

                    } else {
                        onPrivacyClick()
                    }
                }
            }
        )
    }
}

// Returns whether the sign-up data is valid and, if not, the message to show
fun Context.checkValidation(
    newUser: RegisterUser,
    isSocialMode: Boolean
): Pair<Boolean, String> {


    // The password check runs first, but its result only decides the outcome once every earlier
    // field has passed. Until then, the first failing field check replaces it.
    var result: Pair<Boolean, String> =
        RegExp.isValidPASSWORD(
            context = this,
            password = newUser.password
        )
    // The checks run in form order and the first failure wins. Example: with first name and e-mail
    // both empty, only the first-name message is returned.
    if (RegExp.chkEmpty(newUser.firstName)) {
        result = Pair<Boolean, String>(false, this.getString(R.string.first_name_required))
    } else if (RegExp.chkEmpty(newUser.lastName)) {
        result = Pair<Boolean, String>(false, this.getString(R.string.last_name_required))
    } else if (RegExp.chkEmpty(newUser.dob)) {
        result = Pair<Boolean, String>(false, this.getString(R.string.date_of_birth_required))
    } else if (RegExp.chkEmpty(newUser.gender)) {
        result = Pair<Boolean, String>(false, this.getString(R.string.gender_required))
    } else if (RegExp.chkEmpty(newUser.email)) {
        result = Pair<Boolean, String>(false, this.getString(R.string.email_required))
    } else if (RegExp.isValidEmail(newUser.email).not()) {
        result = Pair<Boolean, String>(
            false,
            this.getString(R.string.please_enter_a_valid_email_address)
        )
    } else if (RegExp.chkEmpty(newUser.mobileNumber)) {
        result = Pair<Boolean, String>(
            false,
            this.getString(R.string.mobile_required)
        )
    } else if (RegExp.isValidPhone(newUser.mobileNumber).not()) {
        result = Pair<Boolean, String>(
            false,
            this.getString(R.string.valid_mobile_required)
        )
    } else if (isSocialMode || result.first) {
        // Reached only when all fields pass and either social mode is on or the password check
        // passed. If neither holds, the result keeps the password check's pair. In social mode
        // both inner checks are skipped, so even empty passwords give "All Valid".
        if (!isSocialMode && newUser.confirmPassword.isBlank()) {
            result =
                Pair<Boolean, String>(false, this.getString(R.string.confirm_password_required))
        } else if (newUser.password.isNotBlank() && newUser.confirmPassword.isNotBlank() && newUser.password != newUser.confirmPassword && !isSocialMode) {
            // Example: password "Abc123" with confirmation "Abc124" fails here. Identical strings
            // fall through to the valid result.
            result =
                Pair<Boolean, String>(false, this.getString(R.string.both_passwords_must_be_same))
        } else {
            // The success message is a literal. SignUpScreen only shows the message when the flag
            // is false, so the message is not displayed on this path.
            result = Pair<Boolean, String>(true, "All Valid")
        }
    }
    // The first element is true only through the valid branch above. In every other case the
    // second element holds the localized message for the first rule that failed.
    return result
}
