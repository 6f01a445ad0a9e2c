/*
 * Models social login as idle, loading, failed, or finished with data for an existing account or a
 * new sign-up.
 */
package com.calrerio.app.state

/**
 * Because T is covariant, the states typed Nothing fit a state of any T.
 */
sealed class SocialLogInUIState<out T> {
    object Idle : SocialLogInUIState<Nothing>()
    object Loading: SocialLogInUIState<Nothing>()
    data class Error(val message: String): SocialLogInUIState<Nothing>()
    data class ExistingAccount<T>(val data: T): SocialLogInUIState<T>()
    data class NewSignUp<T>(val data: T): SocialLogInUIState<T>()
}
