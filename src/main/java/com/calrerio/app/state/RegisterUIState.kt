/*
 * Holds the registration form as one immutable snapshot: each text input and both checkboxes come
 * with their own error flag, plus a loading flag.
 */
package com.calrerio.app.state

/**
 * Every field has a default, so RegisterUIState() is a blank form with no errors, and changes are
 * made with copy().
 */
data class RegisterUIState(
    val firstName: String = "",
    val lastName: String = "",
    val dob: String = "",
    val gender: String = "",
    val email: String = "",
    val mobileNumber: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val checkBoxNews: Boolean = false,
    val checkBoxTAndC: Boolean = false,
    val loading: Boolean = false,
    val hasFirstNameError: Boolean = false,
    val hasLastNameError: Boolean = false,
    val hasDobError: Boolean = false,
    val hasGenderError: Boolean = false,
    val hasEmailError: Boolean = false,
    val hasMobileError: Boolean = false,
    val hasPasswordError: Boolean = false,
    val hasConfirmPasswordError: Boolean = false,
    val hasNewsCheckBoxError: Boolean = false,
    val hasTermsCheckBoxError: Boolean = false
)
