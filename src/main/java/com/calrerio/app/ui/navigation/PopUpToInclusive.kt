/*
 * Makes a popUpTo inclusive, so the named destination itself is popped too.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUp: PopUpToBuilder) {
        popUp.inclusive = true
    }
}
