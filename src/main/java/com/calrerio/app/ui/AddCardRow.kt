/*
 * Shows the bold grey saved-cards heading across the full width.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.grey29

@Composable
fun AddCardRow() {
    // Only text is drawn here, with no click handler or other control. The theme's h1 style is
    // used with its size overridden to 16sp.
    Text(
        text = stringResource(R.string.saved_cards),
        modifier = Modifier.fillMaxWidth(),
        color = grey29,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
    )
}
