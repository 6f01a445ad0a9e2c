/*
 * Sets the options for moving to the force-update screen: pop up to the root graph's id with
 * ForceUpdatePopUpTo, which empties the back stack, splash included.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class ForceUpdateNavigate(
  private val navController: NavHostController,
) : (NavOptionsBuilder) -> Unit {
  override operator fun invoke(p1: NavOptionsBuilder) {
    p1.popUpTo(navController.graph.id, ForceUpdatePopUpTo)
  }
}
