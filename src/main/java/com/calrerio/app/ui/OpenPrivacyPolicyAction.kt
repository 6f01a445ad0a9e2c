/*
 * Forwards a click to AuthListener.onNavigatePrivacyPolicy; no state is read or changed here.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.AuthListener

internal class OpenPrivacyPolicyAction(
    private val authListener: AuthListener
): () -> Unit {
    override fun invoke() = authListener.onNavigatePrivacyPolicy()
}
