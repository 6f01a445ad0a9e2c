/*
 * Draws the prescription upload screen as an animated destination and turns its two callbacks into
 * navigation. The first callback gets the string resource id of the pressed button, and the second
 * gets a prescription name to open.
 */
package com.calrerio.app.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.R
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.UploadPrescriptionScreen
import com.calrerio.app.util.showToast
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class UploadPrescriptionContent(private val homeViewModel: HomeViewModel, private val navController: NavHostController, private val context: Context): AnimatedDestinationContent {

    @Composable
    override fun AnimatedContentScope.DrawContent(backStackEntry: NavBackStackEntry) {
        UploadPrescriptionScreen(homeViewModel, buttonValue = {
            if (it == R.string.submit) {
                homeViewModel.resetUploadPrescriptionState()//reset state
                navController.navigate(Destination.CheckoutCart.route) {
                    popUpTo(Destination.Home.route) {
                        inclusive = false
                    }
                }
            } else if (it == R.string.add_more_items) {
                // Add more items updates the cart, returns to the dashboard with a cleared stack,
                // then shows a toast; any other id does nothing.
                homeViewModel.updateCart()
                Actions(navController).openDashboardAndClearStack()
                showToast(context, context.getString(R.string.kart_updated))
            }
        }) { name ->
            val encoded = URLEncoder.encode(name, StandardCharsets.UTF_8.toString())
            // The name is URL-encoded as UTF-8 so that spaces or slashes can't break route
            // matching; for example "a b/c" becomes "a+b%2Fc".
            navController.navigate(Destination.ViewPrescription.withArgs(encoded))
        }
    }
}
