/*
 * Shows a two-tab authentication card, with tab 0 for the login form and tab 1 for the sign-up
 * form, both driven by the shared selectedTabIndex state. Both forms receive one remembered
 * AuthListener that turns their callbacks into navigation calls or tab switches. A social login
 * whose account is not found stores its ResponseLogin and switches to sign-up, and SignUpScreen is
 * then passed that response.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

import com.calrerio.app.R
import com.calrerio.app.ResponseLogin
import com.calrerio.app.communicator.AuthListener
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.navigation.Destination

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlin.collections.listOf

@Composable
fun AuthScreen(
    navController: NavController,
    authViewModel: AuthViewModel
) {
    // Null until onSocialValidatedButAccountNotFound sets it; being Compose state, that write
    // recomposes the screen so SignUpScreen receives the new value.
    var loginResponse: ResponseLogin? by remember {
        mutableStateOf(null)
    }
    val selectedTabIndex = remember { mutableIntStateOf(0) }

    // remember keeps one listener across recompositions; it writes the captured state holders
    // rather than copies, so its tab switches still take effect.
    val authListener =remember {object : AuthListener {
        override fun onLoginSuccess() {
            navController.navigate(Destination.Home.route) {
                // Popping up to the graph id inclusively clears the whole back stack, so pressing
                // back on Home does not return here.
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }

        override fun onSignUpSuccess() {
            navController.navigate(Destination.SignupSuccess.route)
        }

        override fun onVerifyMobile(number: String) {
            navController.navigate(Destination.VerifyMobileDialog.withArgs(number))
        }

        override fun onForgotPasswordClick() {
            navController.navigate(Destination.ForgotPasswordDialog.route)
        }

        override fun onNavigateToSignUp() {
            selectedTabIndex.intValue = 1
        }

        override fun onSocialValidatedButAccountNotFound(responseLogin: ResponseLogin) {
            loginResponse = responseLogin
            selectedTabIndex.intValue = 1
        }

        override fun onNavigateToLogin() {
            selectedTabIndex.intValue = 0

        }
        override fun onNavigateToWebView(tAndCOrPrivacy: String) {
            // Encoding keeps the text inside a single route segment, so "a/b c" becomes "a%2Fb+c"
            // instead of adding a path level.
            val encoded = URLEncoder.encode(tAndCOrPrivacy, StandardCharsets.UTF_8.toString())
            navController.navigate("${Destination.TermsAndConditions.route}/$encoded")

        }

        override fun onNavigatePrivacyPolicy() {
            navController.navigate(Destination.PrivacyPolicy.route)

        }
    } }

    CardSurface {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            listOf(
                    stringResource(R.string.returning_customer),
                    stringResource(R.string.new_customer)
                ).CustomTabRow(
                selectedTabIndex = selectedTabIndex
            )

            // Only indices 0 and 1 render a form; any other value shows just the tab row.
            when (selectedTabIndex.intValue) {
                0 -> LoginScreen(authListener)
                1 -> SignUpScreen(
                    authListener,
                    authViewModel=authViewModel,
                    loginResponse
                )
            }
        }
    }
}
