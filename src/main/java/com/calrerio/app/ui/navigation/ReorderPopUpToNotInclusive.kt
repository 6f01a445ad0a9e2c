/*
 * Sets a popUpTo step to keep its target entry on the back stack.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object ReorderPopUpToNotInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) { builder.inclusive = false }
}
