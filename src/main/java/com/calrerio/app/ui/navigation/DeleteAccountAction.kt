/*
 * Callback that navigates to the delete-account dialog route each time it is invoked.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class DeleteAccountAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Destination.DeleteAccountDialog.route)
}
