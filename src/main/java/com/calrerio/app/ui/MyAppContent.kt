/*
 * Provides the app-wide snackbar host to its children, draws the themed root surface holding
 * MyAppDrawer, and keeps a navigation listener registered while this content is in composition.
 * The caller creates all the state and passes it in. The same MutableState objects go to both the
 * drawer and MyAppDestinationListener, so a navigation event that writes a flag such as the bottom
 * bar, cart button, title or drawer lock shows up in the drawer on its next recomposition. The
 * listener is added when the effect starts and removed when it is disposed.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.navigation.Destination

internal class MyAppContent(
    private val snackBarHostState: SnackbarHostState,
    private val navController: NavHostController,
    private val isDrawerHidden: MutableState<Boolean>,
    private val menuUIState: State<Menu>,
    private val authViewModel: AuthViewModel,
    private val networkState: State<ConnectivityObserver.Status>,
    private val isTopBarVisible: MutableState<Boolean>,
    private val menuTopBar: MutableState<Boolean>,
    private val cartUIState: State<List<Product>>,
    private val showCart: MutableState<Boolean>,
    private val actionBarTitle: MutableState<String?>,
    private val redBannerMsg: MutableState<String?>,
    private val bottomBarVisible: MutableState<Boolean>,
    private val orderCount: MutableIntState,
    private val isLoadingState: MutableState<Boolean>,
    private val sharedViewModel: SharedViewModel,
    private val homeViewModel: HomeViewModel,
    private val appVersion: MutableState<String?>,
    private val preloaderLottieComposition: LottieCompositionResult,
    private val preloaderProgress: LottieAnimationState,
    private val context: Context,
    private val routesWithoutBottomBar: Set<Destination>,
    private val routesWithoutMenuTopBar: Set<Destination>,
    private val routesWithoutCartButton: Set<Destination.Login>,
    ) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Provide the global snackbar host state down the composition tree.
        CompositionLocalProvider(LocalSnackBarHostState provides snackBarHostState) {
            // Root surface that carries theme background.
            Surface(color = MaterialTheme.colors.background) {
                // The drawer reads the same state holders that the destination listener below
                // writes. A state holder replaced on only one side would stop the two from
                // syncing.
                MyAppDrawer(
                    isDrawerHidden = isDrawerHidden,
                    menuUIState = menuUIState,
                    navController = navController,
                    authViewModel = authViewModel,
                    networkState = networkState,
                    isTopBarVisible = isTopBarVisible,
                    menuTopBar = menuTopBar,
                    cartUIState = cartUIState,
                    showCart = showCart,
                    actionBarTitle = actionBarTitle,
                    redBannerMsg = redBannerMsg,
                    bottomBarVisible = bottomBarVisible,
                    orderCount = orderCount,
                    isLoadingState = isLoadingState,
                    snackBarHostState = snackBarHostState,
                    sharedViewModel = sharedViewModel,
                    homeViewModel = homeViewModel,
                    appVersion = appVersion,
                    preloaderLottieComposition = preloaderLottieComposition,
                    preloaderProgress = preloaderProgress
                )
            }
            // Register a listener that syncs UI chrome
            // whenever the navigation destination changes.
            DisposableEffect(this@MyAppContent) {
                // The listener is created inside the effect, so each run of the effect has its own
                // instance. That exact reference is needed again in onDispose.
                val destinationListener = MyAppDestinationListener(
                    context = context,
                    routesWithoutBottomBar = routesWithoutBottomBar,
                    routesWithoutMenuTopBar = routesWithoutMenuTopBar,
                    routesWithoutCartButton = routesWithoutCartButton,
                    actionBarTitle = actionBarTitle,
                    bottomBarVisible = bottomBarVisible,
                    menuTopBar = menuTopBar,
                    showCart = showCart,
                    isTopBarVisible = isTopBarVisible,
                    isDrawerHidden = isDrawerHidden,
                    networkState = networkState
                )
                // The effect is keyed on this instance. When the composition receives a different
                // MyAppContent object, the old listener is disposed before a new one is
                // registered. NavController calls a newly added listener at once if a destination
                // is already current, so the UI flags match the visible screen without waiting for
                // the next navigation.
                navController.addOnDestinationChangedListener(
                    listener = destinationListener
                )
                onDispose {
                    // Removing the same reference keeps a disposed composition's listener from
                    // continuing to write into these states on later navigation events.
                    navController.removeOnDestinationChangedListener(destinationListener)
                }
            }
        }
    }
}
