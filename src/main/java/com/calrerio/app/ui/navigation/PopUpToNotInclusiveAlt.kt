package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * PopUpToNotInclusiveAlt - Lambda class for popUpTo builder that sets inclusive=false.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { inclusive = false }
 * ```
 */
object PopUpToNotInclusiveAlt : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // Same effect as PopUpToNotInclusive: the popUpTo target stays on the stack.
        builder.inclusive = false
    }
}
