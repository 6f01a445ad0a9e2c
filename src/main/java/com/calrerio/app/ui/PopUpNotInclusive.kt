/*
 * Pop-up setting that leaves the target destination itself on the back stack.
 */
package com.calrerio.app.ui

import androidx.navigation.PopUpToBuilder

internal object PopUpNotInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = false
    }
}
