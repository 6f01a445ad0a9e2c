/*
 * Shows the update address dialog for the sale order id read from the back-stack arguments, with
 * AddressUpdateHandler for a saved address and a pop for dismissal.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.Menu
import com.calrerio.app.ui.UpdateAddressDialog

class UpdateAddressContent(
    private val menuUIState: Menu,
    private val authViewModel: AuthViewModel,
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val user = menuUIState.userData
        // The lookup is by the key saleOrderId; with no arguments bundle or no such key the id is
        // null.
        val saleOrderId = backStackEntry.arguments?.getString("saleOrderId")

        // A null id composes nothing, while a null user is passed to the dialog as is.
        saleOrderId?.let { id ->
            UpdateAddressDialog(
                id,
                user,
                authViewModel,
                homeViewModel,
                AddressUpdateHandler(homeViewModel, navController),
                PopBackStackAction(navController)
            )
        }
    }
}
