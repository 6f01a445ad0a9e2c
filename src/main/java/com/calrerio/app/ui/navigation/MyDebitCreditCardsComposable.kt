/*
 * Shows MyDebitCreditCards for a navigation destination, and each call passes it the same
 * HomeViewModel instance given at construction.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.MyDebitCreditCards

class MyDebitCreditCardsComposable(
    private val homeViewModel: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        MyDebitCreditCards(homeViewModel = homeViewModel)
    }

}
