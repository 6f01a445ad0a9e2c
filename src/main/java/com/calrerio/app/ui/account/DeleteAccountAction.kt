/*
 * Zero-argument click action that asks AuthViewModel to delete the account with the password text
 * read from the shared field state at the moment it runs.
 */
package com.calrerio.app.ui.account

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.state.AuthViewModel

internal class DeleteAccountAction(
    private val authViewModel: AuthViewModel,
    private val currentPassword: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        authViewModel.deleteAccount(currentPassword.value.text)
    }
}
