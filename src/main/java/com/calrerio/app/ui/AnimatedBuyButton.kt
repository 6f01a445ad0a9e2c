/*
 * Draws a full-width, 60dp-high blue button whose click calls the supplied navigate callback with
 * null, labelled by ProductDetailsContent.goToMyKartLabel.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.calrerio.app.model.Product
import com.calrerio.app.ui.theme.primaryBlue

class AnimatedBuyButton(private val navigate: (Product?) -> Unit) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {

        // Keyed on navigate, so the same click handler survives recompositions and is rebuilt only
        // when a different callback instance is passed in.
        val navigateOnClick: () -> Unit = remember(navigate) { NavigateOnClick(navigate) }
        // Border and clip share a 32dp radius; Compose scales corners larger than half the 60dp
        // height down to 30dp, so both draw as a full pill.
        Button(
            onClick = navigateOnClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .height(60.dp)
                .border(1.dp, primaryBlue, RoundedCornerShape(32.dp))
                .clip(RoundedCornerShape(32.dp)),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = primaryBlue
            )
        ) {
            ProductDetailsContent.goToMyKartLabel(this)
        }
    }
}
