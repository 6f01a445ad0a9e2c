/*
 * Supplies the update-address bottom sheet's close icon as a stored composable lambda that draws
 * the rounded Close vector.
 */
package com.calrerio.app.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import com.calrerio.app.ui.theme.black

internal object UpdateAddressBottomSheetIcons {
    internal val closeIcon: @Composable () -> Unit = { closeIconContent() }

    @Composable
    private fun closeIconContent() {
        // The icon is tinted black rather than primaryBlue, and it is left at Icon's default size.
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Drawer Icon",
            tint = black
        )
    }
}
