/*
 * Draws a card with a close button above one prescription image. The card keeps no visibility
 * state of its own, so hiding it is left to the caller through onBack.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrerio.app.FitImageFromURLWithPlaceHolder
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white

/**
 * Shows one prescription image (a URL or a local file path) with a close button.
 */
@Composable
fun ViewPrescription(preUrl: String?, onBack: () -> Unit) {
    Card(shape = RoundedCornerShape(16.dp), backgroundColor = white) {
        // End alignment puts the close button at the top right, while the full-width image below
        // fills the row anyway.
        Column(horizontalAlignment = Alignment.End) {
            IconButton(onClick = onBack) {
                Icon(imageVector = Icons.Outlined.Close, contentDescription = "Close", tint = textBlack)
            }
            // A null preUrl becomes an empty string. Padding comes after heightIn, so it sits
            // inside the 480dp cap: the image itself gets at most 480 − 2×16 = 448dp of height.
            FitImageFromURLWithPlaceHolder(
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 480.dp)
                    .padding(16.dp),
                preUrl.orEmpty()
            )
        }
    }
}
