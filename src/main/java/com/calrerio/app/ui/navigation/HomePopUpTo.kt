/*
 * Makes the Home popUpTo inclusive, so the root graph entry is popped too.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object HomePopUpTo : (PopUpToBuilder) -> Unit {
  override operator fun invoke(p1: PopUpToBuilder) {
    p1.inclusive = true
  }
}
