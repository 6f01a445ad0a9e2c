/*
 * Draws the home screen: a search bar above a card holding a lazy list of banners and containers,
 * fed by HomeViewModel flows and the containerUIState passed in. On first composition it requests
 * announcements and the active-orders count. Keyed LaunchedEffects then react to each flow: a
 * non-empty announcement list opens the popup, a cart update error shows a snackbar, and regaining
 * the network reloads data when no containers are held. Container results are copied into a local
 * state list that the lazy content reads. A two-step back-press state makes the user press back
 * twice within two seconds to leave.
 */
package com.calrerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.model.Announcements
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import com.calrerio.app.state.BackPress
import com.calrerio.app.state.CartUpdateState
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.components.showSnackBarWithDismiss
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.util.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel,
    containerUIState: UIState<List<Containers>>,
    navigateTo: (Destination) -> Unit,
    selectedProduct: (product: Product) -> Unit,
    selectedContainer: (Pair<Int, String>) -> Unit
) {

    // PRESS BACK TWICE TO EXIT

    val exitToast = remember { mutableStateOf(false) }

    val context = LocalContext.current

    // Idle arms the handler below; InitialTouch disables it, so a second back press in that window
    // goes to the next handler in the dispatcher.
    val backState: MutableState<BackPress> = remember {
        mutableStateOf(BackPress.Idle)
    }

    // Runs during composition: the flag set by the back handler produces one toast on the next
    // recomposition and is cleared at once, so later recompositions do not repeat it.
    if (exitToast.value) {
        showToast(context, stringResource(R.string.press_again_to_exit))
        exitToast.value = false
    }

    // Restarts whenever the back state changes; after a first press it waits 2000 ms and rearms
    // the handler, so presses more than two seconds apart each count as a first press.
    LaunchedEffect(key1 = backState.value) {
        if (backState.value == BackPress.InitialTouch) {
            delay(2000)
            backState.value = BackPress.Idle
        }
    }

    BackHandler(enabled = backState.value == BackPress.Idle) {
        backState.value = BackPress.InitialTouch
        exitToast.value = true
    }

    // Show Product Dialog
    val productQuickBuyDialog: MutableState<Pair<Product, Boolean>> =
        remember { mutableStateOf(Product() to false) }
    // The dialog shows only while the pair's Boolean is true, and it renders the Product held in
    // the pair.
    if (productQuickBuyDialog.value.second) {

        val openDialog = remember { mutableStateOf(productQuickBuyDialog.value.second) }

        val product = productQuickBuyDialog.value.first

        Dialog(
            onDismissRequest = { openDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                shape = RoundedCornerShape(
                    topStart = 40.dp, topEnd = 40.dp
                ),
                backgroundColor = Color.White
            ) {
                DialogCardContent(product)
            }
        }
    }

    // Fetch announcements and active orders count
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, so both requests go out once when the screen enters composition, not on
        // each recomposition.
        homeViewModel.getAnnouncements()
        homeViewModel.getActiveOrdersCount()
    }
    // Observe Announcement popup
    val getAnnouncementsUIState =
        homeViewModel.getAnnouncementsUIState.collectAsStateWithLifecycle(UIState.Idle)
    LaunchedEffect(key1 = getAnnouncementsUIState.value) {
        // Keyed on the state value, so the popup is requested once per new Success; an empty
        // Success, Loading or Error navigates nowhere.
        if (getAnnouncementsUIState.value is UIState.Success && (getAnnouncementsUIState.value as UIState.Success<List<Announcements>>).data.isNotEmpty()) {
            navigateTo(Destination.AnnouncementDialogPopup)
        }
    }

    // HANDLE BANNER
    val bannerList = homeViewModel.allBanners.collectAsStateWithLifecycle(initialValue = listOf())
    // Remembered across recompositions, so the list keeps its last content while a new load is in
    // progress.
    var containersList = remember {
        mutableStateListOf<Containers>()
    }

    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState: SnackbarHostState = LocalSnackBarHostState.current

    val cartUpdateUIState =
        homeViewModel.cartUpdateUIState.collectAsStateWithLifecycle(initialValue = null)

    val showFullScreenLoader = remember { mutableStateOf(false) }

    // CONTAINER LIST
    val listState = rememberLazyListState()

    // Evaluated on every recomposition: Error empties the list, Idle and Loading show the
    // full-screen loader, Success hides it.
    when (containerUIState) {
        is UIState.Error -> {
            containersList.clear()
        }

        UIState.Idle -> {
            showFullScreenLoader.value = true
        }

        UIState.Loading -> {
            showFullScreenLoader.value = true
        }

        is UIState.Success -> {
            showFullScreenLoader.value = false
            val dataFromNetwork = (containerUIState as UIState.Success<List<Containers>>).data
            // An empty Success keeps the containers shown before, so the list is replaced only by
            // non-empty data.
            if (dataFromNetwork.isNotEmpty()) {
                containersList.clear()
                containersList.addAll(dataFromNetwork)
            }
        }
    }

    // Only an Error reaches the user, as a dismissible snackbar with its message; null is the
    // value before the flow first emits.
    LaunchedEffect(key1 = cartUpdateUIState.value) {
        when (cartUpdateUIState.value) {
            is CartUpdateState.Error -> {
                snackbarHostState.showSnackBarWithDismiss(
                    coroutineScope = coroutineScope,
                    message = (cartUpdateUIState.value as CartUpdateState.Error).message,
                )
            }

            is CartUpdateState.Loading -> {

            }

            is CartUpdateState.Success -> {

            }

            null -> {

            }
        }
    }

    // Handle Network Connectivity changes and fetch the Data on Network Available
    val networkStatus = homeViewModel.networkState.collectAsState()
    LaunchedEffect(key1 = networkStatus.value) {
        if (networkStatus.value == ConnectivityObserver.Status.Available) {
            // Reloads only when nothing is held. For example, a load that fails offline clears the
            // list through the Error branch, and the status turning Available then fetches again;
            // if containers are already shown, regaining the network does nothing.
            if (containersList.isEmpty()) {
                homeViewModel.loadHomeScreenData()
            }
        }
    }

    // The page count is read from the banner list on each call, so the pager has zero pages until
    // banners arrive and grows with them.
    val pagerState = rememberPagerState(pageCount = {
        bannerList.value.size
    })
    // Keyed on the settled page, so each time the pager comes to rest, after a swipe or an
    // automatic step, the auto-scroll starts again and the previous one is cancelled.
    LaunchedEffect(key1 = pagerState.settledPage) {
        autoScrollBanners(pagerState, bannerList)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        SearchWidget {
            navigateTo(Destination.Search)
        }
        CardSurface {
            // HomeScreenLazyContent returns a block that is applied to this LazyColumn's list
            // scope; it also receives the outer Column scope and the shared loader state.
            LazyColumn(modifier = Modifier.fillMaxWidth(),
                state = listState,
                content = {
                    HomeScreenLazyContent(
                        containerList = containersList,
                        isLoading = showFullScreenLoader,
                        pagerState = pagerState,
                        bannerList = bannerList,
                        columnScope = this@Column,
                        selectedContainer = {
                            selectedContainer.invoke(it)
                        },
                        homeViewModel = homeViewModel,
                        selectedProduct = { product ->
                            selectedProduct.invoke(product)
                        }
                    )(this)
                })
        }
    }
}
