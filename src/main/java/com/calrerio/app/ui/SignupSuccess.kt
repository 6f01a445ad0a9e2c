/*
 * Shows a success image and two string resources centered on the primaryBlue background, then
 * navigates up on its own after two seconds. The delay and the navigation run in one effect keyed
 * on Unit, so they start once when the screen enters composition rather than on every
 * recomposition.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.calrerio.app.R
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import kotlinx.coroutines.delay

@Composable
fun SignupSuccessScreen(navController: NavHostController){
    // If the screen leaves composition within the 2000 ms, this coroutine is cancelled and
    // navigateUp is never reached, so no extra back step happens.
    LaunchedEffect(Unit) {
        delay(2000)
        navController.navigateUp()
    }
    Column (modifier = Modifier
        .fillMaxSize()
        .background(primaryBlue),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally){
        Image(painter = painterResource(id = R.drawable.success), contentDescription = "success")
        Text(
            text = stringResource(id = R.string.success),
            style = MaterialTheme.typography.h3.copy(color = white, fontSize = 18.sp)
        )
        Text(text = stringResource(id = R.string.your_calrerio_account_has_been_successfully_created), style = MaterialTheme.typography.h4.copy(
            color = white, fontSize = 16.sp, textAlign = TextAlign.Center
        ))
    }
}
