package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * PopUpToNotInclusive - Lambda class for popUpTo builder that sets inclusive=false.
 *
 * Replaces the anonymous lambda:
 * ```kotlin
 * { inclusive = false }
 * ```
 */
object PopUpToNotInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // False keeps the popUpTo target on the stack; true removes it too.
        builder.inclusive = false
    }
}
