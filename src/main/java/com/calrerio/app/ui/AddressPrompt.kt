/*
 * Shows a centered, extra-bold prompt inside a lazy list asking the user to add an address, and
 * clears any current address selection.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.calrerio.app.ui.theme.TextDarkBlue

@Composable
fun LazyItemScope.AddressPrompt(selectedAddIdState: MutableIntState) {
    // Writes -1 on every composition of this prompt, so an id selected earlier does not remain
    // selected while the prompt is on screen.
    selectedAddIdState.intValue = -1
    Text(
        "Please Add your address",
        modifier = Modifier.fillMaxSize(),
        style = MaterialTheme.typography.h4.copy(color = TextDarkBlue, fontSize = 18.sp),
        fontWeight = FontWeight.ExtraBold,
        textAlign = TextAlign.Center
    )
}
