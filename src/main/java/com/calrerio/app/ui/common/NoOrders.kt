/*
 * Shows a centered placeholder image, a message that there are no orders yet and a
 * continue-shopping button that invokes navigateBack.
 */
package com.calrerio.app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.theme.textDarkBlue

@Composable
fun NoOrders(navigateBack: () -> Unit) {
    // No background is set, so the parent's background shows through; children are spaced 24 dp
    // apart and centered vertically as one block.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.no_order_placeholder),
            contentDescription = "No Orders",
        )
        // wrapContentSize(Center) sizes the text to its content and centers it within any larger
        // space; h1 is copied with only the font size changed.
        Text(
            text = stringResource(R.string.you_have_no_orders_yet),
            modifier = Modifier.wrapContentSize(Alignment.Center),
            color = textDarkBlue,
            style = MaterialTheme.typography.h1.copy(fontSize = 18.sp)
        )
        // The 16 dp horizontal padding sits on the button itself, since this column has no
        // padding.
        RoundedButtonWithProgress(
            buttonText = stringResource(R.string.continue_shopping),
            modifier = Modifier.padding(horizontal = 16.dp),
            applyClick = { navigateBack() }
        )

    }
}
