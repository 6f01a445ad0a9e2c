/*
 * Asks AuthListener to open a web view on a fixed terms page URL.
 */
package com.calrerio.app.ui

import com.calrerio.app.communicator.AuthListener

internal class OpenTermsAction(
    private val authListener: AuthListener
): () -> Unit {
    override fun invoke() = authListener.onNavigateToWebView(url = "https://shop.example/terms")
}
