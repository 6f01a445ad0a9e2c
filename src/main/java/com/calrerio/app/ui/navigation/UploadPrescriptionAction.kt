package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * Takes no input and always targets UploadPrescription, after the back step taken in the options
 * block.
 */
class UploadPrescriptionAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Destination.UploadPrescription.route) {
            // Leaves the current screen while the navigation options are built.
            navController.navigateUp()
        }
    }
}
