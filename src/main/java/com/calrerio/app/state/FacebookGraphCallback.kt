/*
 * Turns the Facebook Graph profile reply after login into a sign-up state. It logs the Facebook
 * session out and builds a Customer from the profile fields and the token's user ID. It then
 * publishes NewSignUp on the view model's Facebook sign-in flow. With no JSON, it publishes Error
 * using the constructor's Throwable message.
 */
package com.calrerio.app.state

import com.calrerio.app.Customer
import com.calrerio.app.ResponseLogin
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.flow.update
import org.json.JSONObject

internal class FacebookGraphCallback(
    private val loginResult: LoginResult,
    private val viewModel: AuthViewModel,
    private val error: Throwable,
) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
        // Runs before either branch, so logout happens even when the request returns no profile.
        LoginManager.getInstance().logOut()
        if (jsonObject != null) {
            val fullName = jsonObject.optString("name")
            val email = jsonObject.optString("email")
            val bday = jsonObject.optString("birthday")
            val gender = jsonObject.optString("gender")

            // Takes the first and last space-separated words, so "Ana Maria Lopez" gives Ana and
            // Lopez, and a one-word name fills both.
            val firstName = fullName.split(" ").firstOrNull() ?: ""
            val lastName = fullName.split(" ").lastOrNull() ?: ""

            val customer = Customer().apply {
                fbID = loginResult.accessToken.userId
                this.fname = firstName
                this.lname = lastName
                this.email = email ?: ""
                this.gender = gender ?: ""
                this.bday = bday ?: ""
            }

            val responseLogin = ResponseLogin(
                loginResult.accessToken.userId,
                customer,
                AuthViewModel.Social.FB
            )

            viewModel._fbSignInState.update { SocialLogInUIState.NewSignUp(responseLogin) }
        } else {
            viewModel._fbSignInState.update { SocialLogInUIState.Error(error.message ?: "Try again") }
        }
    }
}
