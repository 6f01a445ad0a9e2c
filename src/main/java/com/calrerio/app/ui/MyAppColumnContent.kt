/*
 * Builds the screen's top area as a column. It holds either the menu toolbar or a back-button
 * toolbar, then three animated notices: a red message banner, a no-connection line and a short
 * "Back Online" line. Each input is a Compose state holder read during composition, so a change to
 * any of them recomposes this column. Toolbar actions go to TopBarActionSelected and
 * NavigateUpClick, built around the drawer opener and the NavHostController. Nothing at all is
 * drawn while topBarVisible is false.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.calrerio.app.R
import com.calrerio.app.communicator.ConnectivityObserver.Status
import com.calrerio.app.model.Product
import com.calrerio.app.ui.components.BackButtonToolbar
import com.calrerio.app.ui.theme.white

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class MyAppColumnContent(
    private val topBarVisible: MutableState<Boolean>,
    private val menuTopBar: MutableState<Boolean>,
    private val cartUIState: State<List<Product>>,
    private val showCart: MutableState<Boolean>,
    private val networkState: State<Status>,
    private val openDrawer: () -> Job,
    private val navController: NavHostController,
    private val actionBarTitle: MutableState<String?>,
    private val redBannerMsg: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        // While this is false the whole column leaves composition, banners included, and the
        // remembered backOnline flag is discarded with it.
        if (topBarVisible.value) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, bottom = 10.dp, top = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (menuTopBar.value) {
                    // The online flag given to either toolbar is true only for Status.Available.
                    ToolBar(
                        cartUIState.value,
                        showCart.value,
                        networkState.value == Status.Available,
                        TopBarActionSelected(openDrawer, navController)
                    )
                } else {
                    // A null title is shown as an empty string.
                    BackButtonToolbar(
                        actionBarTitle.value ?: "",
                        networkState.value == Status.Available,
                        NavigateUpClick(navController)
                    )
                }
                // Both null and "" hide the red banner.
                AnimatedVisibility(
                    visible = !redBannerMsg.value.isNullOrEmpty()
                ) {
                    // Wraps the same message state holder and invokes it with this
                    // AnimatedVisibility scope.
                    RedBannerContent(redBannerMsg)(this)
                }

                // Only UnAvailable and Lost show the notice, and any other status hides it.
                AnimatedVisibility(
                    visible = networkState.value == Status.UnAvailable
                            || networkState.value == Status.Lost
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 0.dp, end = 0.dp, bottom = 10.dp, top = 0.dp),
                        text = stringResource(R.string.no_internet_connection),
                        style = MaterialTheme.typography.h4.copy(
                            color = white,
                            fontSize = TextUnit(
                                14f,
                                TextUnitType.Sp
                            ),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // The flag is remembered outside the AnimatedVisibility below, so the effect's
                // writes survive recomposition and the flag stays in place while that content
                // animates in and out.
                var backOnline by remember {
                    mutableStateOf(false)
                }
                // The content enters composition each time the status becomes Available. That also
                // happens on first composition if the status is already Available.
                AnimatedVisibility(
                    visible = networkState.value == Status.Available,
                ) {
                    // Briefly shows the notice once the connection is available again
                    LaunchedEffect(Status.Available) {
                        // The effect key is a constant, so the effect does not restart while the
                        // content stays shown. It runs again only after the status leaves
                        // Available and then returns.
                        backOnline = true
                        // The notice stays up for about 2000 ms, for example from a reconnect at
                        // t=0 until t=2 s.
                        delay(2000)
                        backOnline = false
                    }
                    // After the delay the AnimatedVisibility stays visible while the status is
                    // Available, but it draws nothing.
                    if (backOnline) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 0.dp, end = 0.dp, bottom = 10.dp, top = 0.dp),
                            text = "Back Online",
                            style = MaterialTheme.typography.h4.copy(
                                color = white,
                                fontSize = TextUnit(
                                    16f,
                                    TextUnitType.Sp
                                ),
                                textAlign = TextAlign.Center
                            ),
                        )
                    }
                }
            }
        }
    }
}
