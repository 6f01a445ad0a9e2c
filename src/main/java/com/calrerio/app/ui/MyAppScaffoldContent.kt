/*
 * Lays out the scaffold body as a column with the snackbar host above the navigation host. While
 * loading, a full-screen Lottie preloader dialog is shown on top. invoke receives the Scaffold's
 * inner padding and applies it only to the navigation host. isLoadingState, menuUIState and
 * appVersion are read via .value during composition, so a change to any of them recomposes this
 * body. Flipping isLoadingState is what shows or hides the preloader.
 */
package com.calrerio.app.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController

import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.account.SnackbarHostContent
import com.calrerio.app.ui.navigation.AppNavigation

class MyAppScaffoldContent(
    private val isLoadingState: MutableState<Boolean>,
    private val snackBarHostState: SnackbarHostState,
    private val navController: NavHostController,
    private val sharedViewModel: SharedViewModel,
    private val authViewModel: AuthViewModel,
    private val homeViewModel: HomeViewModel,
    private val menuUIState: State<Menu>,
    private val appVersion: MutableState<String?>,
    private val preloaderLottieComposition: LottieCompositionResult,
    private val preloaderProgress: LottieAnimationState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {

            // With Arrangement.Top the snackbar host is stacked first, so a visible snackbar sits
            // above the navigation content rather than over it.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // animateContentSize animates the host's size changes over 300 ms, which eases the
                // content below as snackbars appear or disappear.
                SnackbarHost(
                    hostState = snackBarHostState,
                    Modifier.animateContentSize(
                        tween(durationMillis = 300, easing = FastOutSlowInEasing)
                    ),
                    { SnackbarHostContent(snackBarHostState)(it) }
                )

                // Only this child gets innerPadding. The current menu and app version are passed
                // as plain values read now, not as state holders.
                AppNavigation(
                    Modifier.padding(innerPadding),
                    navController,
                    menuUIState.value,
                    sharedViewModel, authViewModel, homeViewModel,
                    appVersion.value
                )
            }

            // Full-screen preloader shown while loading
            if (isLoadingState.value) {
                // The Dialog opens in its own window above the Box. With usePlatformDefaultWidth
                // false, the preloader content is not held to the platform's default dialog width.
                // Dismiss requests go to NoOpAction.
                Dialog(onDismissRequest = NoOpAction,
                    properties = DialogProperties(usePlatformDefaultWidth = false),
                    content = MyAppDialogContent(preloaderLottieComposition, preloaderProgress)
                )
            }
        }
    }
}
