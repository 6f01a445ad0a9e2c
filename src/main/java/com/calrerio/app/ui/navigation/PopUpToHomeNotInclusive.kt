/*
 * Keeps the Home entry on the back stack when popping up to it.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToHomeNotInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) { builder.inclusive = false }
}
