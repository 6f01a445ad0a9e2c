/*
 * Bundles navigation callbacks that screens can invoke; each property lambda captures the
 * constructor's NavHostController, so callers never hold the controller themselves.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController

class Actions(
    navController: NavHostController,
) {

    val openDashboard = {
        navController.navigate(Destination.Home.route)
    }
    val openDashboardAndClearStack = {
        navController.navigate(Destination.Home.route) {
            // Popping inclusively to the graph id empties the back stack, so Home becomes the sole
            // entry.
            popUpTo(
                navController.graph.id
            ) {
                inclusive = true
            }
        }
    }

    fun openVerifyMobileDialog(
        navController: NavController,
        number: String
    ) {
        navController.navigate(Destination.VerifyMobileDialog.withArgs(number))
    }

    val addTask = {
        navController.navigate(Destination.Home.route)
    }

    /**
     * Typed as Unit to drop popBackStack's Boolean result.
     */
    val upPress: () -> Unit = {
        navController.popBackStack()
    }
}
