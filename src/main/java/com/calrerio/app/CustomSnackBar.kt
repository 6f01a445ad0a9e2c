/*
 * Provides the app's styled snackbar: dark blue, rounded and padded, with white text and a white
 * close icon. The caller passes in the host state so that the button can act on that host's
 * current snackbar.
 */
package com.calrerio.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.ui.theme.white

// Shows message with a close button that dismisses the snackbar currently in snackbarHostState.
@Composable
fun CustomSnackBar(snackbarHostState: SnackbarHostState, message: String) {
    // The safe call means that tapping close when the host shows nothing does nothing.
    Snackbar(
        modifier = Modifier.padding(8.dp),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = textDarkBlue,
        action = {
            IconButton(onClick = { snackbarHostState.currentSnackbarData?.dismiss() }) {
                // The content description gives screen readers a label for this icon-only button.
                Icon(
                    painter = painterResource(id = R.drawable.ic_cross_btn),
                    contentDescription = "Dismiss",
                    tint = white
                )
            }
        }
    ) {
        // The message is shown as given, in the theme's h4 style with the size overridden to 14sp.
        Text(
            text = message,
            color = white,
            style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
        )
    }
}
