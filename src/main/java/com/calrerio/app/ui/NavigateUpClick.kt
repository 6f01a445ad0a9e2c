/*
 * Click handler that calls navigateUp on the held NavHostController when invoked.
 */
package com.calrerio.app.ui

import androidx.navigation.NavHostController

class NavigateUpClick(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        navController.navigateUp()
    }

}
