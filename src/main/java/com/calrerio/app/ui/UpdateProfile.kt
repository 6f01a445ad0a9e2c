/*
 * Gathers the profile form's field states into a copy of the stored customer and either submits it
 * or shows why it failed validation.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.Customer
import com.calrerio.app.state.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the form as the customer when checkValidation passes; otherwise shows its message.
 */
internal fun updateProfile(
    firstName: MutableState<TextFieldValue>,
    middleName: MutableState<TextFieldValue>,
    lastName: MutableState<TextFieldValue>,
    mobileNo: MutableState<TextFieldValue>,
    unitNo: MutableState<TextFieldValue>,
    email: MutableState<TextFieldValue>,
    newsUpdateCheck: MutableState<Boolean>,
    context: Context,
    coroutineScope: CoroutineScope,
    authViewModel: AuthViewModel,
    userData: MutableState<Customer>,
    birthDate: MutableState<String>,
    snackBarHostState: SnackbarHostState
) {
    // Fields not in the form, such as the address IDs set by the pickers, carry over from userData
    // unchanged; the unit number field fills streetNo.
    val customer = userData.value.copy(
        fname = firstName.value.text,
        mname = middleName.value.text,
        lname = lastName.value.text,
        mobileNo = mobileNo.value.text,
        streetNo = unitNo.value.text,
        email = email.value.text,
        bday = birthDate.value,
        newsAndUpdatesNotification = if (newsUpdateCheck.value) "1" else "0"
    )
    val (isValid, message) = context.checkValidation(customer)
    if (isValid) {
        // userData itself is not replaced here; only the view model receives the new customer.
        authViewModel.updateCustomer(customer)
    } else {
        // showSnackbar suspends until the snackbar is dismissed, so it runs in a coroutine on the
        // given scope.
        coroutineScope.launch { snackBarHostState.showSnackbar(message) }
    }
}
