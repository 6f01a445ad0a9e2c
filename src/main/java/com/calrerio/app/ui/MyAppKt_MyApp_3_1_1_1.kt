/*
 * Builds the app's top-level layout: a modal navigation drawer whose panel comes from
 * DrawerContent and whose body is the screen scaffold from MyAppScaffold. The drawer's open or
 * closed state lives in a remembered DrawerState. The open and close actions are handed out as
 * lambdas, so the scaffold can open the drawer and the drawer content can close it. All other
 * state holders and view models pass through unchanged to those two builders.
 */
package com.calrerio.app.ui

import androidx.compose.material.DrawerValue
import androidx.compose.material.ModalDrawer
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.model.Product
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import kotlinx.coroutines.launch

@Composable
internal fun MyAppDrawer(
    isDrawerHidden: MutableState<Boolean>,
    menuUIState: State<Menu>,
    navController: NavHostController,
    authViewModel: AuthViewModel,
    networkState: State<ConnectivityObserver.Status>,
    isTopBarVisible: MutableState<Boolean>,
    menuTopBar: MutableState<Boolean>,
    cartUIState: State<List<Product>>,
    showCart: MutableState<Boolean>,
    actionBarTitle: MutableState<String?>,
    redBannerMsg: MutableState<String?>,
    bottomBarVisible: MutableState<Boolean>,
    orderCount: MutableIntState,
    isLoadingState: MutableState<Boolean>,
    snackBarHostState: SnackbarHostState,
    sharedViewModel: SharedViewModel,
    homeViewModel: HomeViewModel,
    appVersion: MutableState<String?>,
    preloaderLottieComposition: LottieCompositionResult,
    preloaderProgress: LottieAnimationState,
) {
    // Remembered across recompositions, so the drawer keeps its open or closed position while the
    // scaffold recomposes; it starts closed on first composition.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // DrawerState.open and close are suspend functions, so a composition-bound scope is needed to
    // run them from plain callbacks; jobs still running are cancelled when this composable leaves
    // the composition.
    val coroutineScope = rememberCoroutineScope()
    // Each call launches a new coroutine and returns its Job; the open action goes to the scaffold
    // and the close action to the drawer content.
    val openDrawer = { coroutineScope.launch { drawerState.open() } }
    // DrawerContent returns a function that is called with the drawer slot's column scope as its
    // receiver.
    val closeDrawer = { coroutineScope.launch { drawerState.close() } }
    // Drawer gestures are only enabled on screens that show the drawer
    ModalDrawer(
        drawerContent = {
            DrawerContent(menuUIState, closeDrawer, navController, authViewModel)(this)
        },
        drawerState = drawerState,
        gesturesEnabled = isDrawerHidden.value,
    ) {
        // MyAppScaffold likewise returns a composable function, which is invoked at once inside
        // the drawer's content slot.
        MyAppScaffold(
            networkState,
            isTopBarVisible,
            menuTopBar,
            cartUIState,
            showCart,
            openDrawer,
            navController,
            actionBarTitle,
            redBannerMsg,
            bottomBarVisible,
            orderCount,
            isLoadingState,
            snackBarHostState,
            sharedViewModel,
            authViewModel,
            homeViewModel,
            menuUIState,
            appVersion,
            preloaderLottieComposition,
            preloaderProgress,
        )()
    }
}
