/*
 * Carries one optional error message for each change-password input field.
 */
package com.calrerio.app.ui.account

/**
 * Each field is nullable but defaults to an empty string rather than null.
 */
data class ChangePasswordErrors(
    val currentPasswordError: String? = "",
    val newPasswordError: String? = "",
    val confirmNewPasswordError: String? = ""
)
