package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * OpenOrderDetails - Lambda class for payment success order details navigation.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { soID: String ->
 *     navController.navigate(Destination.OrderDetails.withArgs(soID))
 * }
 * ```
 */
class OpenOrderDetails(private val navController: NavHostController) : (String) -> Unit {
    /**
     * The soId from the payment screen becomes the OrderDetails route argument through withArgs;
     * it is not checked here.
     */
    override fun invoke(soId: String) {
        navController.navigate(Destination.OrderDetails.withArgs(soId))
    }
}
