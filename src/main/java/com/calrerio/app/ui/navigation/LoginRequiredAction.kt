/*
 * Pushes the login route onto the back stack with no pop options.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class LoginRequiredAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.navigate(Destination.Login.route) }
}
