/*
 * Draws one full-width row with a small icon followed by styled text. The two are vertically
 * centred and spaced 10 dp apart.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun CustomRowTextWithImage(
    headerImage: Painter,
    text: String,
    textColor: Color,
    fontWeight: FontWeight = FontWeight.Normal,
    textSize: TextUnit,
    modifier: Modifier
) {
    // The caller's modifier comes after fillMaxWidth, so it can narrow or decorate the row. The 10
    // dp padding then sits inside whatever the caller's modifier adds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets a 24 dp box, and the 4 dp padding inside it leaves 16 dp for the image
        // itself.
        Image(
            painter = headerImage,
            contentDescription = "Header icon",
            modifier = Modifier
                .size(24.dp)
                .padding(4.dp)
        )
        // Starts from the theme's h4 style and overrides only colour, size and weight.
        Text(
            text = text,
            style = MaterialTheme.typography.h4.copy(color = textColor, fontSize = textSize, fontWeight = fontWeight)
        )
    }
}
