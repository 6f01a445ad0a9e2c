/*
 * Renders the cart screen for a navigation entry, handing it homeViewModel and one callback object
 * per user action. Each callback wraps navController, so the screen can start navigation without
 * holding the controller itself.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.MyKartScreen

/**
 * Builds the cart screen's callbacks from navController; only the product action also gets
 * sharedViewModel. homeViewModel is passed straight in.
 */
internal class MyKartDestination(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val sharedViewModel: SharedViewModel
) {
    /**
     * Every call, including each recomposition, builds fresh callback objects; continueShopping is
     * the one action that also receives homeViewModel.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        MyKartScreen(
            homeViewModel = homeViewModel,
            moveToCheckout = UpdateProductsHandler(navController),
            moveToPrescription = UploadPrescriptionAction(navController),
            navigateToLogin = LoginAction(navController),
            continueShopping = HomeAndClearStackAction(homeViewModel, navController),
            navigate = ProductSelectedAction(
                sharedViewModel,
                navController
            ),
        )
}
