/*
 * Draws a bordered row that shows the current value, or the hint in grey, with an arrow icon that
 * points up while the menu is open and down while it is closed. Tapping the text or the icon
 * toggles one shared open flag. That flag drives a dropdown menu listing every item. Picking an
 * item reports it through selected and closes the menu. The function keeps no selection of its
 * own, so the caller must pass the new text back in as value.
 */
package com.calrerio.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.calrerio.app.R
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.defaultGray

/**
 * getValue turns each item into the label shown in the menu. The return value mirrors value, not
 * the label of the picked item.
 */
@Composable
fun <T> autoCompleteDropDown(
    list: List<T>,
    hint: String,
    value: String?,
    getValue: (T) -> String,
    selected: (T) -> Unit
): String {
    val parent = remember { mutableStateOf(Size.Zero) }
    // This flag is read by the icon, the visibility wrapper and the menu itself, so one change
    // updates all three in the same recomposition.
    val isOpen = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.Black, shape = RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-null value is drawn in black and null falls back to the hint in grey. An empty
        // string counts as non-null, so it hides the hint.
        ClickableText(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp)
                .onGloballyPositioned { coord ->
                    parent.value = coord.size.toSize()
                },
            text = AnnotatedString(value ?: hint),
            style = MaterialTheme.typography.h4.copy(
                color = if (value != null) black else defaultGray,
                fontSize = 14.sp,

                ),
            onClick = {
                isOpen.value = !isOpen.value
            }
        )
        Icon(
            painter = painterResource(
                id = if (isOpen.value) R.drawable.arrow_up else R.drawable.arrow_down
            ),
            contentDescription = null,
            modifier = Modifier
                .size(34.dp)
                .padding(end = 10.dp)
                .clickable {
                    // This toggles the same flag as the text, so either tap target opens or closes
                    // the menu.
                    isOpen.value = !isOpen.value
                }
        )
    }
    // The menu is shown only while the flag is true, and expanded uses the same flag. A tap
    // outside the menu clears the flag through onDismissRequest.
    AnimatedVisibility(visible = isOpen.value) {
        // The menu height is capped at 60% of the screen height, so on an 800dp screen it grows to
        // at most 480dp.
        DropdownMenu(modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                max = LocalConfiguration
                    .current
                    .screenHeightDp.dp * 0.6f
            )
            .background(Color.White)
            .clip(RoundedCornerShape(8.dp)),
            expanded = isOpen.value,
            onDismissRequest = { isOpen.value = false }
        )
        {
            // Items appear in list order. An empty list gives a menu with no entries.
            list.forEach { c ->
                DropdownMenuItem(

                    onClick = {
                        selected(c)
                        isOpen.value = false
                    },

                    ) {
                    Text(
                        modifier = Modifier.padding(vertical = 8.dp),
                        text = getValue(c),
                        color = black,
                        style = MaterialTheme.typography.h3.copy(
                            fontSize = 14.sp,
                        ),
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
    // A null value returns the four-letter text "null" rather than the hint, so callers cannot
    // tell it apart from a real value that reads "null".
    return value ?: "null"
}
