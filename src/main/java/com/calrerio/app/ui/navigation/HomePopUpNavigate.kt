package com.calrerio.app.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * HomePopUpNavigate - NavOptionsBuilder lambda class that pops back to Home.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * {
 *     popUpTo(Destination.Home.route) { inclusive = false }
 * }
 * ```
 */
object HomePopUpNavigate : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Pops every entry above Home and keeps Home itself, because inclusive is false.
        builder.popUpTo(Destination.Home.route, PopUpToNotInclusive)
    }
}
