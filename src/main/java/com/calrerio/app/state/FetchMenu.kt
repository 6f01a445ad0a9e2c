/*
 * Loads the menu, or null when the result is no Menu.
 */
package com.calrerio.app.state

import com.calrerio.app.ui.Menu

suspend fun HomeViewModel.fetchMenu(): Menu? {
    val getMenu = homeRepository.getMenu()
    return getMenu as? Menu
}
