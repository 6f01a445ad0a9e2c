package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * NavigateHomeFromPayment - Lambda class for navigating home from the payment screen.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { Actions(navController).openDashboardAndClearStack() }
 * ```
 */
class NavigateHomeFromPayment(private val navController: NavHostController) : () -> Unit {
    /**
     * Takes no argument, so leaving payment for Home carries no result back from the payment
     * screen.
     */
    override fun invoke() {
        Actions(navController).openDashboardAndClearStack()
    }
}
