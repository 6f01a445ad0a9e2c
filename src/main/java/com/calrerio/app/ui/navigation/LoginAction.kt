/*
 * Navigates to the login route when invoked, so it can serve as a plain no-argument callback.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

class LoginAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.Login.route)
    }
}
