/*
 * A Compose screen for changing the account password, with three password fields, a save button
 * and a cancel button. A save click goes through onSaveButtonClick, which runs validateFields to
 * fill the shared errors state and calls AuthViewModel.changePassword only when every message is
 * null or blank. The view model's changePasswordState then drives the outcome. Loading turns on
 * the button's progress indicator, an error shows a snackbar, and success shows a toast and
 * navigates up. Messages under the fields appear only after the first save attempt, and typing in
 * a field blanks that field's message.
 */
package com.calrerio.app.ui.account

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.CardSurface
import com.calrerio.app.ui.CustomTitleText
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.components.CKPasswordTextField
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.components.RegularTextWithStar
import kotlinx.coroutines.launch

@Composable
fun ChangePasswordUi(
    onNavigateUp: () -> Unit
) {
    val model = hiltViewModel<AuthViewModel>()
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes are handled when the screen is visible.
    val changePasswordUIState = model.changePasswordState.collectAsStateWithLifecycle()
    val isLoading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    val currentPasswordError: MutableState<String?> = remember { mutableStateOf(null) }
    val newPasswordError: MutableState<String?> = remember { mutableStateOf(null) }
    val confirmNewPasswordError: MutableState<String?> = remember { mutableStateOf(null) }
    // Stays false until the first save click and is never reset here. From then on, whatever the
    // errors state holds is shown under the fields.
    val isUserInteracted = remember { mutableStateOf(false) }
    val currentPassword = remember { mutableStateOf(TextFieldValue("")) }
    val newPassword = remember { mutableStateOf(TextFieldValue("")) }
    val confirmNewPassword = remember { mutableStateOf(TextFieldValue("")) }
    // Holds the message shown under each field. A null or blank value counts as no error, both for
    // display and for the check in onSaveButtonClick.
    val errors = remember { mutableStateOf(ChangePasswordErrors()) }
    val scaffoldState = LocalSnackBarHostState.current
    val scrollState = rememberScrollState()

    // Keyed on the collected value, so the effect re-runs whenever a different state is emitted.
    // Receiving the same state again does not repeat the toast or navigation.
    LaunchedEffect(key1 = changePasswordUIState.value) {
        when (val state = changePasswordUIState.value) {
            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Error -> {
                isLoading.value = false
                // The snackbar runs in the composition scope rather than the effect's own
                // coroutine. showSnackbar suspends until the snackbar is dismissed, and a new
                // state restarting the effect would otherwise cancel it.
                scope.launch {
                    scaffoldState.showSnackbar(state.message)
                }
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Success both confirms with a toast and leaves the screen. Any later state change
                // is never handled here.
                Toast.makeText(context, context.getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT).show()
                onNavigateUp()
            }
        }
    }

    CardSurface {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            CustomTitleText(stringResource(id = R.string.enter_your_current_password), isRequired = true)
            // An empty error string hides the message until the next save attempt.
            CKPasswordTextField(modifier = Modifier, value = currentPassword, label = stringResource(id = R.string.password), onValueChange = {
                currentPasswordError.value = null
                errors.value = errors.value.copy(currentPasswordError = "")
            })
            // isNullOrBlank filters out both null and the empty string written on each keystroke,
            // so a field shows a message only after a save attempt that failed for that field.
            if (isUserInteracted.value) {
                if (!errors.value.currentPasswordError.isNullOrBlank()) {
                    errors.value.currentPasswordError?.let { text ->
                        RegularTextWithStar(text = text, fontSize = 14.sp, isRequired = true, color = Color.Red)
                    }
                }
            }

            CustomTitleText(stringResource(id = R.string.enter_your_new_password), isRequired = true)
            CKPasswordTextField(modifier = Modifier, value = newPassword, label = stringResource(id = R.string.password), onValueChange = {
                newPasswordError.value = null
                errors.value = errors.value.copy(newPasswordError = "")
            })
            if (isUserInteracted.value) {
                if (!errors.value.newPasswordError.isNullOrBlank()) {
                    errors.value.newPasswordError?.let { text ->
                        RegularTextWithStar(text = text, fontSize = 14.sp, isRequired = true, color = Color.Red)
                    }
                }
            }

            CustomTitleText(stringResource(id = R.string.confirm_new_password), isRequired = true)
            CKPasswordTextField(modifier = Modifier, value = confirmNewPassword, label = stringResource(id = R.string.password), onValueChange = {
                confirmNewPasswordError.value = null
                errors.value = errors.value.copy(confirmNewPasswordError = "")
            })
            if (isUserInteracted.value) {
                if (!errors.value.confirmNewPasswordError.isNullOrBlank()) {
                    errors.value.confirmNewPasswordError?.let { text ->
                        RegularTextWithStar(text = text, fontSize = 14.sp, isRequired = true, color = Color.Red)
                    }
                }
            }

            // progress mirrors isLoading, which only the state effect changes. The click handler
            // itself does not set it.
            RoundedButtonWithProgress(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                buttonText = stringResource(R.string.save),
                progress = isLoading.value,
                applyClick = {
                    onSaveButtonClick(
                        currentPassword = currentPassword,
                        newPassword = newPassword,
                        confirmNewPassword = confirmNewPassword,
                        model = model,
                        currentPasswordError = currentPasswordError,
                        newPasswordError = newPasswordError,
                        isUserInteracted = isUserInteracted,
                        confirmNewPasswordError = confirmNewPasswordError,
                        context = context,
                        errors = errors
                    )
                }
            )
            WhiteRoundedButton(
                modifier = Modifier,
                buttonText = stringResource(id = R.string.cancel)
            ) {
                onNavigateUp()
            }
        }
    }
}

/**
 * Tapping save with current "old", new "123" and confirm "123" fails the length check: only the
 * new-password message is set, and changePassword is never called.
 */
private fun onSaveButtonClick(
    currentPassword: MutableState<TextFieldValue>,
    newPassword: MutableState<TextFieldValue>,
    confirmNewPassword: MutableState<TextFieldValue>,
    model: AuthViewModel,
    currentPasswordError: MutableState<String?>,
    newPasswordError: MutableState<String?>,
    isUserInteracted: MutableState<Boolean>,
    confirmNewPasswordError: MutableState<String?>,
    context: Context,
    errors: MutableState<ChangePasswordErrors>
) {
    currentPasswordError.value = null
    newPasswordError.value = null
    // Setting this before validating makes the messages written by validateFields visible on the
    // next recomposition.
    isUserInteracted.value = true
    confirmNewPasswordError.value = null

    // Only the raw text of each TextFieldValue is checked. Selection and composition are ignored.
    validateFields(context, errors, currentPassword.value.text, newPassword.value.text, confirmNewPassword.value.text)
    // Any one non-blank message stops the submit. All three must be null or blank for the request
    // to go out.
    if (!errors.value.currentPasswordError.isNullOrBlank() || !errors.value.newPasswordError.isNullOrBlank() || !errors.value.confirmNewPasswordError.isNullOrBlank()) {
        return
    }

    // The request carries the three entered strings unchanged. Loading, error and success come
    // back only through changePasswordState.
    model.changePassword(ChangePassword(current_password = currentPassword.value.text, password = newPassword.value.text, confirm_password = confirmNewPassword.value.text))
}

// Keeps only the message of the first failing check; the other fields are cleared.
private fun validateFields(context: Context, errors: MutableState<ChangePasswordErrors>, currentPassword: String, newPassword: String, confirmNewPassword: String) {
    // Checks run in a fixed order: blank fields, then length, then equality. isBlank treats
    // whitespace-only input as empty, so "   " in any field yields the fill-out message on the
    // current-password line.
    if (currentPassword.isBlank() || newPassword.isBlank() || confirmNewPassword.isBlank()) {
        errors.value = errors.value.copy(currentPasswordError = context.getString(R.string.please_fill_out_the_required_fields), newPasswordError = null, confirmNewPasswordError = null)
    } else if (newPassword.length < 6 || confirmNewPassword.length < 6) {
        errors.value = errors.value.copy(currentPasswordError = null, newPasswordError = context.getString(R.string.password_must_be_at_least_six_6_or_more_characters), confirmNewPasswordError = null)
    } else if (newPassword != confirmNewPassword) {
        errors.value = errors.value.copy(currentPasswordError = null, newPasswordError = null, confirmNewPasswordError = context.getString(R.string.passwords_do_not_match))
    } else {
        // All checks passed, so the errors are reset to the defaults of ChangePasswordErrors. The
        // save path proceeds only if those defaults are null or blank.
        errors.value = ChangePasswordErrors()
    }
}
