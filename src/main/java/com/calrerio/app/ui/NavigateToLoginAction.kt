/*
 * Forwards a click to AuthListener.onNavigateToLogin, so the listener decides how navigation
 * happens.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.AuthListener

internal class NavigateToLoginAction(
    private val authListener: AuthListener
): () -> Unit {
    override fun invoke() = authListener.onNavigateToLogin()
}
