/*
 * Renders a one-time-code input as a row of bordered boxes laid over a single hidden
 * BasicTextField, with the text state held by the caller. The caller supplies value, and every
 * accepted edit goes back out through onValueChange. The local TextFieldValue is rebuilt only when
 * value changes, so an edit shows up only after the caller passes the new text back in.
 * OtpInputDecoration splits the current text into one OtpEntry per position, and each entry
 * animates its character as it changes. Once the code reaches otpCount digits, the keyboard is
 * hidden and focus may be released.
 */
package com.calrerio.app.ui.common

import android.text.TextUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.LightGray

@Composable
fun OtpTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    otpCount: Int = 6,
    onFilled: () -> Unit = {},
    enabled: Boolean = true,
    readOnly: Boolean = false,
    requestFocus: Boolean,
    clearFocusWhenFilled: Boolean,
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // These hold the latest callbacks, so the text field's lambdas, which may have been captured
    // earlier, never invoke stale ones.
    val onOtpTextChangeRef = rememberUpdatedState(onValueChange)
    val onOtpFilledRef = rememberUpdatedState(onFilled)


    // This is keyed on value, so a new value from the caller replaces the state and puts the
    // cursor at the end. For example, "123" gives a selection of 3. Rejected input never writes
    // here, so the field keeps showing the last accepted text.
    val textFieldState = remember(value) {
        mutableStateOf(
            value = TextFieldValue(
                text = value,
                selection = TextRange(value.length)
            )
        )
    }

    // This is keyed on requestFocus, so focus is requested on first composition and again each
    // time the flag changes to true. Nothing is undone on dispose.
    DisposableEffect(requestFocus) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
        onDispose {}
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The field's own text is never drawn, because decorationBox does not call the inner
            // text field. Only the boxes are visible, while the field still receives keyboard
            // input and focus.
            BasicTextField(
                value = textFieldState.value,
                onValueChange = {
                    if (TextUtils.isDigitsOnly(it.text) && it.text.length <= otpCount) {
                        onOtpTextChangeRef.value.invoke(it.text)
                        // This runs on the edit that makes the length exactly otpCount, for
                        // example on the sixth digit.
                        if (it.text.length == otpCount) {
                            keyboardController?.hide()
                            // onFilled is invoked only inside this branch, so it fires only when
                            // clearFocusWhenFilled is true.
                            if (clearFocusWhenFilled) {
                                focusRequester.freeFocus()
                                onOtpFilledRef.value.invoke()
                            }
                        }
                    }
                },
                decorationBox = {
                    OtpInputDecoration(
                        code = textFieldState.value.text,
                        length = otpCount,
                        textStyle = LocalTextStyle.current.copy(
                            textAlign = TextAlign.Center
                        )
                    )
                },
                modifier = Modifier
                    .focusRequester(focusRequester = focusRequester)
                    .fillMaxWidth(),
                enabled = enabled,
                readOnly = readOnly,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                    }
                ),
                textStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                ),
            )
        }
    }
}


/**
 * Draws length fixed-size cells centred in the available width. Cell i shows character i of code,
 * or nothing when code is shorter.
 */
@Composable
private fun OtpInputDecoration(
    modifier: Modifier = Modifier,
    code: String,
    length: Int,
    textStyle: TextStyle
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With code "12" and length 6, the cells receive "1", "2", "", "", "", "".
            for (index in 0 until length) {
                val character = if (index < code.length) {
                    code[index].toString()
                } else ""

                // weight with fill = false lets cells shrink when the row is too narrow, but never
                // grow past their fixed 50dp width.
                OtpEntry(
                    text = character,
                    modifier = Modifier.weight(1f, fill = false),
                    textStyle = textStyle
                )
            }
        }
    }
}

/**
 * Draws one 50dp square with a rounded LightGray border. The character in it cross-animates
 * whenever the text changes.
 */
@Composable
private fun OtpEntry(
    modifier: Modifier = Modifier,
    text: String?,
    textStyle: TextStyle
) {
    Box(
        modifier = modifier
            .width(50.dp)
            .height(50.dp)
            .border(
                width = 1.dp,
                color = LightGray,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null text is treated as "". A new character slides up from half the cell height and
        // fades in, while the old one slides out and fades. Because sizeTransform is null, the
        // cell does not animate its size.
        AnimatedContent(
            targetState = text ?: "",
            transitionSpec = {
                ContentTransform(
                    targetContentEnter = slideInVertically { height ->
                        height / 2
                    } + fadeIn(),
                    initialContentExit = slideOutVertically { height ->
                        height / 2
                    } + fadeOut(),
                    sizeTransform = null
                )
            },
            contentAlignment = Alignment.Center,
            label = "",
            modifier = Modifier.fillMaxWidth()

        ) { target ->
            if (target.isNotBlank()) {
                // Text is emitted only for non-blank content, so empty cells show just the border.
                Text(
                    text = target,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Black,
                    color = colorResource(R.color.black),
                    modifier = Modifier.align(Alignment.Center),
                    style = textStyle
                )
            }
        }
    }
}
