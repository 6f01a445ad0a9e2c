/*
 * Returns the FAB slot as a composable lambda: the cart button, animated by the bottom bar's
 * visibility flag, opens the cart route on tap.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.calrerio.app.model.Product
import com.calrerio.app.ui.components.MyKartBottomButton
import com.calrerio.app.ui.navigation.Destination

internal fun MyAppFab(
    bottomBarVisible: MutableState<Boolean>,
    cartUIState: State<List<Product>>,
    navController: NavHostController
): @Composable () -> Unit = {
    AnimatedVisibility(visible = bottomBarVisible.value) {
        // Counts list entries, not their summed quantities.
        MyKartBottomButton(cartUIState.value.size) {
            navController.navigate(Destination.Cart.route)
        }
    }
}
