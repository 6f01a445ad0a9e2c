/*
 * Navigation options that pop the back stack to the home route and keep home, through
 * PopUpNotInclusiveFromSuccess.
 */
package com.calrerio.app.ui

import androidx.navigation.NavOptionsBuilder
import com.calrerio.app.ui.navigation.Destination

internal object SuccessNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Destination.Home.route, PopUpNotInclusiveFromSuccess)
    }
}
