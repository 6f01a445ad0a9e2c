/*
 * Draws a full-width text box with a rounded black border, showing the given text in black or,
 * when that text is blank, the label in gray as a placeholder.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.defaultGray

/**
 * Any click handling comes only through the caller's modifier.
 */
@Composable
fun ClickableBorderedText(modifier: Modifier, text: String, label: String) {
    // The caller's modifier sits after clip and before padding, so a click ripple stays inside the
    // rounded corners and covers the 16dp padded area. For example, text "  " is blank, so the
    // label is shown in defaultGray.
    Text(
        text = text.ifBlank { label },
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, black), RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .then(modifier)
            .padding(16.dp),
        color = if (text.isNotBlank()) black else defaultGray,
        style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
    )
}
