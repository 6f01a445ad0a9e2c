/*
 * Draws a pill-shaped, clickable chip whose fill and text colour switch with the selected flag,
 * and reports taps through the given callback.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

@Composable
fun CustomChip(
    selected: Boolean,
    text: String,
    modifier: Modifier,
    chipClicked: () -> Unit,
) {
    // Selected chips are filled primaryBlue with white text, while unselected ones are transparent
    // with primaryBlue text, so only the blue outline shows their shape.
    val backgroundColor = if (selected) primaryBlue else Color.Transparent
    val contentColor = if (selected) white else primaryBlue
    val shape = CircleShape
    val border =  if (selected) {
        BorderStroke(1.dp, primaryBlue)
    } else {
        BorderStroke(1.dp, primaryBlue)
    }
    // Clipping to the circle shape before clickable keeps the press ripple inside the pill rather
    // than its rectangular bounds, and elevation 0 drops any shadow.
    Surface(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = chipClicked),
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        border = border,
        elevation = 0.dp
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2.copy(fontSize = 14.sp)
        )

    }
}
