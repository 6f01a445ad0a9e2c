/*
 * Wires the drawer's three click callbacks to drawer closing, navigation and logout, all sharing
 * one closeDrawer function and one NavHostController, and renders the current menu through
 * DrawerScreen.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import kotlinx.coroutines.Job

/** Modal drawer content. Builds the click handlers and delegates rendering to DrawerScreen.
 */
class DrawerContent(
    private val menuUIState: State<Menu>,
    private val closeDrawer: () -> Job,
    private val navController: NavHostController,
    private val authViewModel: AuthViewModel
) {

    /**
     * Reading menuUIState.value during composition makes this recompose when the menu changes, and
     * the three handler objects are rebuilt on each recomposition.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = DrawerScreen(
        menu = menuUIState.value,
        onHomeContainer = DrawerHomeContainerSelected(closeDrawer, navController),
        onSubCategory = DrawerSubcategorySelected(closeDrawer, navController),
        drawerAction = DrawerItemSelected(closeDrawer, authViewModel, navController),
    )

}
