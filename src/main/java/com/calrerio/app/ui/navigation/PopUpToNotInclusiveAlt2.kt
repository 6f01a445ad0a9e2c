package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * PopUpToNotInclusiveAlt2 - Lambda class for popUpTo builder that sets inclusive=false.
 */
object PopUpToNotInclusiveAlt2 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // Non-inclusive, so the popUpTo target, here the graph, survives the pop.
        builder.inclusive = false
    }
}
