package com.calrerio.app.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import com.calrerio.app.ui.theme.black

internal object ComposableSingletonsUpdateAddressBottomSheetKt {
    internal val lambda_1: @Composable () -> Unit = { lambda1Content() }

    @Composable
    private fun lambda1Content() {
        // No modifier is passed, so the icon takes Icon's default size, unlike the 12 dp icons.
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Drawer Icon",
            tint = black
        )
    }
}
