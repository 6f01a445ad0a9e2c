/*
 * Result of a sign-in attempt: a success flag and an optional error message.
 */
package com.calrerio.app.state

data class SignInState(
    val isSignInSuccessful: Boolean = false,
    val signInError: String? = null
)
