/*
 * Makes the force-update popUpTo inclusive, so the root graph entry is popped as well.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object ForceUpdatePopUpTo : (PopUpToBuilder) -> Unit {
  override operator fun invoke(p1: PopUpToBuilder) {
    p1.inclusive = true
  }
}
