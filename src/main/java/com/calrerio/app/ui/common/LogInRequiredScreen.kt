/*
 * Shows a full-screen white prompt with an image, a centered bold message and a login button;
 * tapping the button only calls navigateToLogin, so the caller decides where login leads.
 */
package com.calrerio.app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.white

@Composable
fun LogInRequiredScreen(navigateToLogin: () -> Unit) {

    // spacedBy with CenterVertically puts 28 dp between each child and centers the whole group
    // vertically, so the content sits mid-screen; the 16 dp side padding keeps the wrapped message
    // off the screen edges.
    Column(
        Modifier
            .fillMaxSize()
            .background(white)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.icon_log_in_required),
            contentDescription = "Login Required",
        )
        // The h2 style is copied with color, size, weight and alignment overridden, so only its
        // remaining attributes come from the theme.
        Text(
            text = stringResource(R.string.create_an_account_or_login_to_access_this_page),
            style = MaterialTheme.typography.h2.copy(
                color = blue15,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        )

        // The click lambda just forwards to navigateToLogin; nothing else changes here.
        RoundedButtonWithProgress(
            modifier = Modifier,
            buttonText = stringResource(R.string.login),
            applyClick = { navigateToLogin() }
        )
    }
}
