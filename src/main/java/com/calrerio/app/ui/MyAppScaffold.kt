/*
 * Builds the app's top-level Material Scaffold and wires the caller's state holders into its
 * slots: the top bar, the bottom bar, a centered docked FAB and the main content. It also reads
 * networkState to animate the scaffold background between blueLight and errorRed. Each slot is
 * filled by constructing a callable class with only the states that slot needs. The content slot
 * forwards the Scaffold's inner padding into MyAppScaffoldContent. The class owns no state itself,
 * so the caller and every child share the same mutable holders.
 */
package com.calrerio.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController

import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.errorRed

import kotlinx.coroutines.Job

class MyAppScaffold(
    private val networkState: State<ConnectivityObserver.Status>,
    private val isTopBarVisible: MutableState<Boolean>,
    private val menuTopBar: MutableState<Boolean>,
    private val cartUIState: State<List<Product>>,
    private val showCart: MutableState<Boolean>,
    private val openDrawer: () -> Job,
    private val navController: NavHostController,
    private val actionBarTitle: MutableState<String?>,
    private val redBannerMsg: MutableState<String?>,
    private val bottomBarVisible: MutableState<Boolean>,
    private val orderCount: MutableIntState,
    private val isLoadingState: MutableState<Boolean>,
    private val snackBarHostState: SnackbarHostState,
    private val sharedViewModel: SharedViewModel,
    private val authViewModel: AuthViewModel,
    private val homeViewModel: HomeViewModel,
    private val menuUIState: State<Menu>,
    private val appVersion: MutableState<String?>,
    private val preloaderLottieComposition: LottieCompositionResult,
    private val preloaderProgress: LottieAnimationState
) : @Composable () -> Unit {
    /**
     * The tween waits 100 ms and then runs for 2000 ms. A lost connection therefore takes about
     * 2.1 s to fully reach errorRed, and a restored one fades back to blueLight over the same
     * span.
     */
    @Composable
    override fun invoke() {

        // Background turns red while the network is unavailable
        val backgroundColor by animateColorAsState(
            targetValue = if (networkState.value == ConnectivityObserver.Status.Available) blueLight else errorRed,
            animationSpec = tween(
                durationMillis = 2000,
                delayMillis = 100
            ), label = ""
        )

        // The top bar and content wrappers are built and invoked inside lambdas each time those
        // slots compose. The bottomBar and floatingActionButton slots receive the instances
        // themselves as composable lambdas. bottomBarVisible is shared by both the bar and the
        // FAB.
        Scaffold(
            topBar = { MyAppColumnContent(
                isTopBarVisible,
                menuTopBar,
                cartUIState,
                showCart,
                networkState,
                openDrawer,
                navController,
                actionBarTitle,
                redBannerMsg
            )() },
            bottomBar = MyAppBottomBar(
                bottomBarVisible,
                navController,
                orderCount
            ),
            floatingActionButton = MyAppFab(bottomBarVisible, cartUIState, navController),
            floatingActionButtonPosition = FabPosition.Center,
            isFloatingActionButtonDocked = true,
            backgroundColor = backgroundColor,
            content = { MyAppScaffoldContent(
                isLoadingState,
                snackBarHostState,
                navController,
                sharedViewModel, authViewModel, homeViewModel, menuUIState,
                appVersion, preloaderLottieComposition, preloaderProgress
            )(it) }
        )
    }
}
