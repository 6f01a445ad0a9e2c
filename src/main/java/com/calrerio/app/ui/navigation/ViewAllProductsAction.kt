/*
 * Opens the all-products route with both pair values joined by a slash, so Pair(3, "Shoes") passes
 * "3/Shoes" to withArgs.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

class ViewAllProductsAction(
    private val navController: NavHostController
) : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        navController.navigate(Destination.ViewAllProducts.withArgs("${it.first}/${it.second}"))
    }
}
