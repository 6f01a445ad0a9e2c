/*
 * Shows a single-line outlined text input whose text, cursor and selection live in a caller-owned
 * MutableState<TextFieldValue>. Each edit is written back into that same state, so the caller
 * reads the current input from the object it passed in. Styling is fixed: 14sp text, a gray
 * placeholder, 8dp rounded corners, and a black border that turns blueBlacked on focus.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.blueBlacked
import com.calrerio.app.ui.theme.defaultGray

/**
 * The modifier parameter has no default, so every caller must supply it; a masking
 * visualTransformation changes only what is drawn, never state.value.
 */
@Composable
fun CKTextField(
    state: MutableState<TextFieldValue>,
    placeHolder: String,
    keyboardOptions: KeyboardOptions,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isEnabled: Boolean = true,
    modifier: Modifier,
) {

    // Assigning the whole TextFieldValue keeps cursor and selection in step with the text; without
    // this write-back the field would keep redrawing the old value and typed characters would not
    // appear.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = modifier,
        enabled = isEnabled,
        textStyle = TextStyle(fontSize = 14.sp),
        placeholder = {
            Text(
                text = placeHolder,
                color = defaultGray,
                style = MaterialTheme.typography.h3.copy(fontSize = 14.sp)
            )
        },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = black,
            cursorColor = black,
            focusedBorderColor = blueBlacked,
            unfocusedBorderColor = black
        )
    )
}
