/*
 * Provides an outlined, single-line password field whose text lives in a MutableState owned by the
 * caller, so the caller can read or reset it at any time. Visibility is kept locally. It switches
 * only the visual transformation and the eye icon and never changes the stored text. The keyboard
 * is set to the password type, and the label is shown as a gray placeholder while the field is
 * empty.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.blueBlacked
import com.calrerio.app.ui.theme.defaultGray

// The caller owns the text; onValueChange runs after each edit is written back. The eye icon
// toggles between masked and plain text.
@Composable
fun CKPasswordTextField(
    modifier: Modifier,
    value: MutableState<TextFieldValue>,
    label: String,
    onValueChange: () -> Unit = {},
) {
    // Held with remember, so visibility survives recomposition but resets to masked once the field
    // leaves composition. It is not saved across configuration changes.
    val passwordVisible = remember { mutableStateOf(false) }

    // The new text is stored before onValueChange runs, so a callback that validates by reading
    // value.value sees the edit just made rather than the previous text. The border is blueBlacked
    // while focused and black otherwise.
    OutlinedTextField(
        value = value.value,
        onValueChange = {
            value.value = it
            onValueChange()
        },
        modifier = modifier,
        textStyle = TextStyle(fontSize = 14.sp),
        placeholder = {
            Text(
                text = label,
                color = defaultGray,
                style = MaterialTheme.typography.h3.copy(fontSize = 14.sp)
            )
        },
        trailingIcon = {
            IconButton(
                onClick = { passwordVisible.value = !passwordVisible.value },
                content = if (passwordVisible.value) PasswordFieldIcons.shownPasswordIcon
                else PasswordFieldIcons.hiddenPasswordIcon
            )
        },
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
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
