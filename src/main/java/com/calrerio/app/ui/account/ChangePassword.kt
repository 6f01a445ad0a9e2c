/*
 * Holds the current, new and confirmation passwords of a change-password request together as one
 * immutable value.
 */
package com.calrerio.app.ui.account

data class ChangePassword(val current_password: String, val password: String, val confirm_password: String)
