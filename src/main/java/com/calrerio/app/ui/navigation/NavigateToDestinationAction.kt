/*
 * Wraps a controller as a function value that navigates to each given destination's route.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToDestinationAction(private val navController: NavHostController): (Destination) -> Unit {
    override fun invoke(destination: Destination) { navController.navigate(destination.route) }
}
