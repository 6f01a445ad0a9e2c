/*
 * Shows a small blue circular spinner, centred in a padded box as wide as its parent.
 */
package com.calrerio.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrerio.app.ui.theme.PrimaryBlue

@Composable
fun ProgressComposable() {
    // The box takes the full width so the spinner sits horizontally centred in whatever column or
    // list holds it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The spinner is indeterminate because no progress value is passed; it is fixed at 32dp
        // with a 3dp stroke.
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = PrimaryBlue,
            strokeWidth = 3.dp
        )
    }
}
