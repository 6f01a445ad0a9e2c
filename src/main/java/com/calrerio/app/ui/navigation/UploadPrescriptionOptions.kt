/*
 * Navigates up when the options lambda runs and sets nothing on the builder.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class UploadPrescriptionOptions(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) { navController.navigateUp() }
}
