/*
 * Pops the entries above Home, found by its route, and leaves Home in place.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal class PopUpToHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) { builder.popUpTo(Destination.Home.route, PopUpToHomeNotInclusive) }
}
