/*
 * Reusable Compose building blocks for form screens: logo and titled headers, a bordered clickable
 * label, several single-line outlined text fields, a round checkbox with label, a toggleable pill
 * and fixed-font text helpers. The text fields that take a MutableState<TextFieldValue> write
 * accepted edits back into that caller-owned state, so the caller reads the entered text from it.
 * CustomStyleTextField, the checkbox and the pill instead keep their own remembered state. Most
 * fields share 8dp rounded corners, black text and cursor, and a blueBlacked border while focused.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.ui.theme.blueBlacked
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.defaultGray
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.textDarkBlue

/**
 * Design-time preview that stacks the logo header, a bordered clickable label with an empty click
 * handler and a masked password field from the top-left.
 */
@Preview
@Composable
fun Show() {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Header()
        ClickableTextWithBorder(
            text = "BirthDate",
            onClick = { },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 8.dp
                )
        )

        CustomStyleTextField(
            "Password",
            KeyboardType.Password,
            visualTransformation = PasswordVisualTransformation()
        )
    }

}
/**
 * Draws the icon and the logo drawables side by side from the top-left, 16dp apart, inside a
 * full-width box padded 16dp vertically and 10dp horizontally.
 */
@Composable
fun Header() {
    val imageVector = painterResource(id = R.drawable.ic_kart_icon)
    val logoImageVector = painterResource(id = R.drawable.kart_standard_logo)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .padding(horizontal = 10.dp), contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.wrapContentSize(Alignment.TopStart),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Image(
                imageVector,
                contentDescription = "Header icon",
            )
            Image(
                logoImageVector,
                contentDescription = "Logo",
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }
}
/**
 * The caller's modifier is applied before the border, so outer padding passed in (as in Show)
 * stays outside the 1dp rounded border. The border and the click area are followed by 10dp of
 * padding, and the Text adds another 8dp, so the text sits 18dp inside the border.
 */
@Composable
fun ClickableTextWithBorder(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .border(1.dp, Color.Black, shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            color = Color.Black,
            fontSize = 16.sp
        )
    }
}

/**
 * Single-line outlined field whose text is held only in its own remembered state, so no text
 * reaches the caller. Callers choose only the keyboard type and a visual transformation, such as
 * password masking.
 */
@Composable
fun CustomStyleTextField(
    placeHolder: String,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation
) {
    // Starts empty each time this composable enters composition and keeps its value across
    // recompositions; the lambda below replaces it on every edit.
    val state = remember {
        mutableStateOf("")
    }
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        textStyle = TextStyle(fontSize = 16.sp),
        placeholder = {
            Text(
                placeHolder,
                color = Color.Gray
            )
        },
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboardType,
        ),
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.Black,
            cursorColor = Color.Black,
            focusedBorderColor = blueBlacked,
            unfocusedBorderColor = Color.Black
        )
    )
}
/**
 * Full-width field bound to caller-owned state, with an optional length cap, a Next or Done
 * keyboard action and a disabled mode when isEditable is false. Capitalization is set to Words.
 */
@Composable
fun CustomTextFieldText(
    state: MutableState<TextFieldValue>,
    placeHolder: String,
    maxValue: Int = Int.MAX_VALUE,
    keyType: KeyboardType = KeyboardType.Text,
    isLast: Boolean = false,
    isEditable: Boolean = true
) {
    // Used only by the Done action, which drops focus so the keyboard can close on the last field.
    val focusManager = LocalFocusManager.current
    // An edit is all-or-nothing. For example, with maxValue 5, "abcd" followed by pasting "xyz"
    // gives length 7, which is over 5, so the whole edit is dropped and the field stays "abcd"
    // rather than being cut down to five characters. The default Int.MAX_VALUE puts no practical
    // limit on the length.
    OutlinedTextField(
        value = state.value,
        onValueChange = { txt ->
            if (txt.text.length <= maxValue) {
                state.value = txt
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        enabled = isEditable,
        textStyle = MaterialTheme.typography.h4.copy(fontSize = 14.sp),
        placeholder = {
            Text(
                placeHolder,
                color = defaultGray,
                style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
            )
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            keyboardType = keyType,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next
        ),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = black,
            cursorColor = black,
            focusedBorderColor = blueBlacked,
            unfocusedBorderColor = black,
        )
    )
}
/**
 * Email field bound to caller-owned state that marks itself as an error whenever
 * RegExp.isValidEmail rejects the current text.
 */
@Composable
fun CKEmailTextField(
    state: MutableState<TextFieldValue>,
    placeHolder: String
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Starts true, so a freshly shown field is not red before the user types. It is recomputed
        // on each edit, and the text is stored whether it is valid or not, so callers must check
        // validity themselves.
        val isEmailValid = remember { mutableStateOf(true) }

        OutlinedTextField(
            value = state.value,
            onValueChange = {
                state.value = it
                isEmailValid.value = RegExp.isValidEmail(it.text)
            },
            modifier = Modifier
                .fillMaxWidth(),
            textStyle = TextStyle(fontSize = 16.sp),
            placeholder = {
                Text(
                    placeHolder,
                    color = Color.Gray,
                    style = MaterialTheme.typography.h4
                )
            },
            isError = !isEmailValid.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = Color.Black,
                cursorColor = Color.Black,
                focusedBorderColor = blueBlacked,
                unfocusedBorderColor = Color.Black
            )
        )
    }
}
/**
 * Phone field that applies the caller's modifier directly and limits input to 11 characters.
 */
@Composable
fun CKPhoneTextField(
    modifier: Modifier,
    state: MutableState<TextFieldValue>,
    placeHolder: String
) {
    val isPhoneValid = remember {
        mutableStateOf(true)
    }
    // Edits longer than 11 characters are rejected whole. With "12345678901" in the field, typing
    // a twelfth digit changes neither the text nor the error flag, which still reflects the last
    // accepted value.
    OutlinedTextField(
        value = state.value,
        onValueChange = { txt ->
            if (txt.text.length <= 11) {
                state.value = txt
                isPhoneValid.value = RegExp.isValidPhone(txt.text)
            }
        },
        modifier = modifier,
        textStyle = MaterialTheme.typography.h4.copy(fontSize = 14.sp),
        placeholder = {
            Text(
                placeHolder,
                style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
            )
        },
        isError = !isPhoneValid.value,
        keyboardOptions = KeyboardOptions(
            keyboardType =KeyboardType.Phone,
        ),
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.Black,
            cursorColor = Color.Black,
            focusedBorderColor = blueBlacked,
            unfocusedBorderColor = Color.Black
        )
    )
}
/**
 * Appends " *" when isRequired is true, so "Name" with isRequired set renders as "Name *", in
 * textBlack at 14sp.
 */
@Composable
fun CustomTitleText(
    text: String,
    isRequired: Boolean = false,
    modifier: Modifier = Modifier
) {
    Text(
        text = "$text${if (isRequired) " *" else ""}",
        modifier = modifier,
        style = MaterialTheme.typography.h4.copy(
            color = textBlack,
            fontSize = 14.sp
        )
    )
}
/**
 * Back-arrow drawable at the start, followed by a full-width column that centers the title text
 * within the width left after the arrow.
 */
@Composable
fun HeaderWithText(text: String) {
    val imageVector = painterResource(id = R.drawable.ic_back_arrow)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 15.dp), contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.wrapContentSize(Alignment.Center),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Image(
                imageVector,
                contentDescription = "Header icon",
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text,
                    color = textDarkBlue,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.manrope_semibold)),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
/**
 * Renders text in the bold Manrope font with the given color and size and no other styling.
 */
@Composable
fun BoldText(
    text: String,
    color: Color,
    fontSize: TextUnit
) {
    val manropeFontBold = FontFamily(Font(R.font.manrope_bold))
    Text(
        text,
        style = TextStyle(color, fontSize = fontSize, fontFamily = manropeFontBold)
    )
}
/**
 * Round checkbox drawn from checked and unchecked drawables, with a label that turns primaryBlue
 * while checked.
 */
@Composable
fun CustomCheckboxWithText(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    textColor: Color = textBlack,
    fontSize: TextUnit
) {
    // Seeded from checked only when first composed. After that, clicks toggle this local value,
    // which drives both the image and the label color.
    val isCheck = remember {
        mutableStateOf(checked)
    }

    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val interactionSource = remember { MutableInteractionSource() }

        // Keyed on the state holder and the callback, so a new callback from the caller replaces
        // the click lambda. The value is flipped before the callback runs, so an unchecked box
        // reports true when clicked.
        val onClick = remember(isCheck, onCheckedChange) {
            {
                isCheck.value = !isCheck.value
                onCheckedChange(isCheck.value)
            }
        }

        // Clipping to a circle before clickable keeps the bounded primaryBlue ripple round. The
        // 8dp padding inside makes the touch target larger than the image.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        bounded = true,
                        color = primaryBlue
                    ),
                    onClick = onClick
                )
                .padding(8.dp), contentAlignment = Alignment.TopStart
        ) {
            // Picks the drawable from the current local value on each recomposition.
            val imageResId =
                if (isCheck.value)
                    R.drawable.checked
                else
                    R.drawable.unchecked

            Image(
                painter = painterResource(id = imageResId),
                contentDescription = null,
            )
        }
        // The color is given both as a parameter and inside the style using the same expression,
        // so the label is primaryBlue while checked and textColor otherwise.
        Text(
            text = text,
            color = if (isCheck.value) primaryBlue else textColor,
            style = MaterialTheme.typography.h4.copy(
                color = if (isCheck.value) primaryBlue else textColor,
                fontSize = fontSize
            )
        )
    }
}
/**
 * Full-width pill that toggles between two color schemes on click. Its selection is kept locally
 * and never reported to the caller.
 */
@Composable
fun CustomTextWithBackground(
    text: String,
    backgroundColor: Color,
    selectedBackgroundColor: Color,
    textColor: Color,
    selectedTextColor: Color
) {
    // Starts unselected each time this composable enters composition.
    val isSelected = remember { mutableStateOf(false) }
    // Unselected shows a 1dp primaryBlue outline. Selected sets a zero width and a transparent
    // color, so only the filled background remains.
    val borderColor = if (isSelected.value) Color.Transparent else primaryBlue
    val borderWidth = if (isSelected.value) 0.dp else 1.dp

    // Background and border use the same 35dp radius so that the outline follows the filled shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (isSelected.value) selectedBackgroundColor else backgroundColor,
                shape = RoundedCornerShape(35.dp)
            )
            .border(
                border = BorderStroke(borderWidth, borderColor),
                shape = RoundedCornerShape(35.dp)
            )
            .padding(vertical = 10.dp)
            .clickable { isSelected.value = !isSelected.value },
        contentAlignment = Alignment.Center
    ) {
        // Label is bold Manrope at 13sp, in selectedTextColor or textColor according to the same
        // flag that picks the background.
        val manropeFontBold = FontFamily(Font(R.font.manrope_bold))
        Text(
            text = text,
            style = TextStyle(
                color = if (isSelected.value) selectedTextColor else textColor,
                fontSize = 13.sp,
                fontFamily = manropeFontBold
            )
        )
    }
}
/**
 * Renders text in regular Manrope in textBlack and leaves the font size unset in this style.
 */
@Composable
fun RegularText(text: String) {
    val manropeFontRegular = FontFamily(Font(R.font.manrope_regular))
    Text(
        text,
        style = TextStyle(color = textBlack, fontFamily = manropeFontRegular)
    )
}
