/*
 * Callback interface through which the sign-in and sign-up screens report outcomes and navigation
 * requests. Its three link handlers have default bodies that wrap this listener in an action
 * object and invoke it at once, so implementers only supply the abstract callbacks.
 */
package com.calrerio.app.communicator

import com.calrerio.app.ResponseLogin
import com.calrerio.app.ui.NavigateToLoginAction
import com.calrerio.app.ui.OpenPrivacyPolicyAction
import com.calrerio.app.ui.OpenTermsAction

interface AuthListener {
    fun onLoginSuccess()

    fun onSignUpSuccess()

    fun onVerifyMobile(number: String)

    fun onForgotPasswordClick()

    fun onNavigateToSignUp()

    fun onSocialValidatedButAccountNotFound(responseLogin: ResponseLogin)

    fun onNavigateToLogin()

    fun onNavigateToWebView(url: String)

    fun onNavigatePrivacyPolicy()

    fun onTandCClick() = OpenTermsAction(this)()

    fun onSignInLinkClick() = NavigateToLoginAction(this)()

    fun onPrivacyPolicyClick() = OpenPrivacyPolicyAction(this)()
}
