/*
 * Validates the sign-up form and registers the user, reading each field's current text only when
 * invoked. Validation goes through context.checkValidation, which returns a pass flag and a
 * message. On failure the message is shown in a snackbar. On a pass, authViewModel.signUpUser is
 * called, and the user is first tagged with social login details if loginResponse is present.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.data.Gender
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.RegisterUser
import com.calrerio.app.ResponseLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignUpAction(
    private val firstName: MutableState<TextFieldValue>,
    private val lastName: MutableState<TextFieldValue>,
    private val email: MutableState<TextFieldValue>,
    private val mobileNo: MutableState<TextFieldValue>,
    private val password: MutableState<TextFieldValue>,
    private val confirmPassword: MutableState<TextFieldValue>,
    private val context: Context,
    private val loginResponse: ResponseLogin?,
    private val coroutineScope: CoroutineScope,
    private val authViewModel: AuthViewModel,
    private val birthDate: MutableState<String>,
    private val selectedGender: MutableState<Gender?>,
    private val snackState: SnackbarHostState
): () -> Unit {
    override fun invoke() {
        // Declared var because the social branches replace it with a copy that carries provider
        // fields. With no gender picked, the key falls back to ""; email, mobile and passwords are
        // passed untrimmed.
        var user = RegisterUser(
            firstName = firstName.value.text,
            lastName = lastName.value.text,
            dob = birthDate.value,
            gender = selectedGender.value?.key ?: "",
            email = this.email.value.text,
            mobileNumber = this.mobileNo.value.text,
            password = this.password.value.text,
            confirmPassword = confirmPassword.value.text
        )
        // The flag is true only when a social login response exists.
        val result = context.checkValidation(user, loginResponse != null)
        // On failure, the snackbar is shown inside coroutineScope because showSnackbar suspends
        // until the message is dismissed or times out.
        if (!result.first) coroutineScope.launch {
            // Dismissing the visible snackbar first lets the new message appear at once instead of
            // waiting behind it.
            snackState.currentSnackbarData?.dismiss()
            snackState.showSnackbar(result.second)
        } else when (loginResponse?.mode) {
            // In this branch loginResponse is non-null, so its accessToken is read directly and
            // stored as fbId, with byFb set to 1.
            AuthViewModel.Social.FB -> {
                user = user.copy(
                    byFb = 1,
                    fbId = loginResponse.accessToken
                )
                authViewModel.signUpUser(user)
            }
            // Same as the FB branch, but sets byGmail to 1 and stores the token as gmailId.
            AuthViewModel.Social.GMAIL -> {
                user = user.copy(
                    byGmail = 1,
                    gmailId = loginResponse.accessToken
                )
                authViewModel.signUpUser(user)
            }
            null -> {
                authViewModel.signUpUser(user)
            }
        }
    }
}
