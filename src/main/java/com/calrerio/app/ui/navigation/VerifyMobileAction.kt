/*
 * Opens the verify-mobile dialog for a phone number, which withArgs turns into the route. The
 * number is passed unchecked.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class VerifyMobileAction(private val navController: NavHostController) :
    (String) -> Unit {
    override fun invoke(mobileNumber: String) {
        navController.navigate(Destination.VerifyMobileDialog.withArgs(mobileNumber))
    }
}
