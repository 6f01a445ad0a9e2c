/*
 * Renders a label in a regular bundled font, optionally prefixed with an asterisk marking a
 * required field, as a single Text indented 8.dp from the start.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.calrerio.app.R

/**
 * color feeds both the asterisk span and the base text style, so the star always matches the
 * label; with isRequired false the result is just the plain text.
 */
@Composable
fun RegularTextWithStar(
    text: String,
    fontSize: TextUnit,
    isRequired: Boolean = false,
    color: Color
) {
    val annotatedString: AnnotatedString = buildAnnotatedString {
        // The star is appended before the text with no space, so a required "Name" reads as
        // "*Name".
        if (isRequired) {
            withStyle(
                style = SpanStyle(
                    color = color
                )
            ) {
                append("*")
            }
        }
        append(text)
    }

    // The font family is built from the font resource on every recomposition rather than taken
    // from the theme typography.
    val currentFontFamily = FontFamily(
         Font(
            R.font.manrope_regular,
        ),
    )
    Text(
        text = annotatedString,
        modifier = Modifier.padding(start = 8.dp),
        style = TextStyle(
            color = color,
            fontSize = fontSize,
            fontFamily = currentFontFamily
        )
    )
}
