package com.calrerio.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel

internal fun NavGraphBuilder.authRoutes(
    navController: NavHostController,
    sharedViewModel: SharedViewModel,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
) {
}
