/*
 * Lays out the body of a dialog as a column: a short rounded handle bar, a full-width illustration
 * and a button. The caller owns the dialog's visibility through dialogState. Pressing the button
 * first sets that state to false and then runs buttonClick, so the dialog is closed before the
 * caller's action runs.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.theme.dividerGray

@Composable
fun HowToEarnDialogContent(buttonClick: () -> Unit, dialogState: MutableState<Boolean>) {
    // IntrinsicSize.Min makes the column only as tall as its children's minimum intrinsic height,
    // instead of filling the height offered.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The handle is a fifth of the screen width in dp, so a 360 dp wide screen gives a 72 dp
        // bar.
        Divider(
            Modifier
                .width((LocalConfiguration.current.screenWidthDp * 0.2f).dp)
                .clip(CircleShape),
            color = dividerGray,
            thickness = 6.dp,
            startIndent = 0.dp
        )
        Image(
            painter = painterResource(id = R.drawable.how_to_earn),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
        // The click lambda is remembered with buttonClick and dialogState as keys, so the same
        // instance is reused across recompositions until either argument changes.
        RoundedButtonWithProgress(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            stringResource(id = R.string.shop_now),
            false,
            true,
            remember(buttonClick, dialogState) {
                {
                    dialogState.value = false
                    buttonClick()
                }
            }
        )
    }
}
