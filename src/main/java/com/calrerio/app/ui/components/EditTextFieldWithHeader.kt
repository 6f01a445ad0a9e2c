/*
 * Lays out a full-width, padded column holding one header row whose label is built as styled text.
 * The caller's modifier is extended rather than replaced, so the width and padding apply after
 * whatever it already sets. When isMandatory is true the label gains a marker span; otherwise it
 * is the header text alone.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.grey29

@Composable
fun EditTextFieldWithHeader(
    modifier: Modifier = Modifier,
    headerText: String,
    hintText: String,
    isMandatory: Boolean = false,
    state: MutableState<TextFieldValue>,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},

) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With only one child, SpaceBetween places the label at the row's start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Header text, followed by a grey asterisk when the field is mandatory
            val printString = AnnotatedString.Builder().run {
                append(headerText)
                if (isMandatory) {
                    withStyle(style = SpanStyle(color = Color.Gray)) {
                        // The leading space separates the marker from the label: headerText
                        // "Email" with isMandatory true yields "Email *", where only " *" is grey.
                        append(" *")
                    }
                }
                toAnnotatedString()
            }

            // The 16dp start padding adds to the column's 10dp, indenting the label 26dp from the
            // column's outer edge.
            Text(
                text = printString,
                style = TextStyle(color = grey29, fontSize = 16.sp),
                modifier = Modifier.padding(start = 16.dp, bottom = 4.dp),
                fontWeight = FontWeight.Normal,
            )
        }

    }
}
