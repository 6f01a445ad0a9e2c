/*
 * Supplies the toolbar's drawer icon as a stored composable lambda that draws the rounded Menu
 * vector tinted primaryBlue.
 */
package com.calrerio.app.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.runtime.Composable
import com.calrerio.app.ui.theme.primaryBlue

internal object ToolBarIcons {
    internal val drawerIcon: @Composable () -> Unit = { drawerIconContent() }

    @Composable
    private fun drawerIconContent() {
        // No size modifier is given, so Icon falls back to its default size.
        Icon(
            imageVector = Icons.Rounded.Menu,
            contentDescription = "Drawer Icon",
            tint = primaryBlue
        )
    }
}
