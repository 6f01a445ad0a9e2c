package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.model.Address
import com.calrerio.app.state.HomeViewModel

class AddressUpdateHandler(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController
) : Function1<Address, Unit> {

    // A remembered address refreshes the list and closes the dialog; otherwise checkout goes on.
    override fun invoke(address: Address) {
        // remember_address is nullable, so null takes the else branch and goes on to checkout.
        if (address.remember_address == true) {
            homeViewModel.getAddressList()
            // The dialog is popped before its update state is reset.
            navController.popBackStack()
            homeViewModel.resetUpdateAddressState()
        } else {
            navController.navigate(Destination.CheckoutDetails.route)
        }
    }
}
