package com.calrerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calrerio.app.R
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.localIsLoading
import com.calrerio.app.ui.components.localSnackBarHostState
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.theme.CalreRioTheme

/**
 * Root composable: it gathers the view models, app-wide flags and route sets, starts the first
 * data loads, then passes everything to MyAppContent inside the theme. MyAppContent's result is
 * invoked right away, so it must return something callable.
 */
@Composable
fun MyApp() {
    // hiltViewModel takes each view model from the current ViewModelStoreOwner, so recomposition
    // reuses the same instances, and these are passed on to MyAppContent.
    val sharedViewModel: SharedViewModel = hiltViewModel()
    val authViewModel: AuthViewModel = hiltViewModel()
    val homeViewModel: HomeViewModel = hiltViewModel()

    // These route sets go to MyAppContent unchanged; there, membership decides which top bar a
    // destination gets.
    val topLevelRoutes = setOf(
        Destination.SplashScreen,
        Destination.ForceUpdateScreen,
        Destination.OnBoarding,
        Destination.Login,
        Destination.Cart,
        Destination.ProductDetail,
        Destination.UploadPrescription,
        Destination.ChangePassword,
        Destination.UpdateAddressDialog,
        Destination.CheckoutCart,
        Destination.CheckoutDetails,
        Destination.OrderDetails,
        Destination.ViewOrderDetailsScreen,
        Destination.MyDebitCreditCards,
        Destination.MyCalreRioPoints,
        Destination.PrivacyPolicy,
        Destination.AboutUs,
        Destination.TermsAndConditions,
        Destination.PaymentSdkView,
        Destination.AvailabilityCheck,
        Destination.SignupSuccess,
        Destination.ForgotPasswordDialog,
        Destination.ViewPaymentDialog,
        Destination.ViewPrescription
    )

    // Null until a screen sets a title through this shared state.
    val actionBarTitle = remember { mutableStateOf<String?>(null) }

    val topLevelRoutesMenuTopBar = setOf(
        Destination.Cart,
        Destination.CheckoutCart,
        Destination.CheckoutDetails,
        Destination.ProductDetail,
        Destination.UploadPrescription,
        Destination.ChangePassword,
        Destination.MyProfile,
        Destination.UpdateAddressDialog,
        Destination.OrderDetails,
        Destination.CheckoutCart,
        Destination.CheckoutDetails,
        Destination.ChangePassword,
        Destination.MyProfile,
        Destination.Search,
        Destination.MyDebitCreditCards,
        Destination.MyCalreRioPoints,
        Destination.PrivacyPolicy,
        Destination.AboutUs,
        Destination.TermsAndConditions,
        Destination.PaymentSdkView,
        Destination.AvailabilityCheck,
        Destination.SignupSuccess,
        Destination.ViewOrderDetailsScreen,
        Destination.ForgotPasswordDialog,
        Destination.ViewPaymentDialog,
        Destination.ViewPrescription
    )

    val topLevelRoutesCartTopBar = setOf(
        Destination.Login
    )

    // Holds the active-order count and stays 0 until the first Success arrives.
    val topLevelRoutesOrderTopBar = remember { mutableIntStateOf(0) }

    // These flows stop collecting while the lifecycle is below STARTED and resume when it returns.
    val menuUIState = authViewModel.menuUIState.collectAsStateWithLifecycle()
    val redBanner = remember { mutableStateOf<String?>(null) }
    val currentAppVersion = remember { mutableStateOf<String?>(null) }
    val getCartUiState = homeViewModel.getCartUIState.collectAsStateWithLifecycle()
    // Because this is delegated with by, smart casts don't apply to it, which is why the explicit
    // casts below are needed.
    val getActiveOrdersState by homeViewModel.activeOrdersState.collectAsStateWithLifecycle()

    // Runs during composition; on any non-Success state the last count is kept. For example, data
    // "3" gives 3, while "abc" or null gives 0.
    if (getActiveOrdersState is UIState.Success) {
        topLevelRoutesOrderTopBar.intValue =
            ((getActiveOrdersState as UIState.Success).data?.toIntOrNull() ?: 0)
    }

    val getCurrentVersionState by homeViewModel.versionUIState.collectAsStateWithLifecycle()
    // Loads the loading animation from raw resources; the composition value is null until it has
    // been parsed.
    val preloaderLottieComposition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_animation))
    // Int.MAX_VALUE iterations keep the loader looping for as long as it stays composed; the
    // progress state is passed on so MyAppContent can draw it.
    val preloaderProgress = animateLottieCompositionAsState(
        preloaderLottieComposition.value,
        isPlaying = true,
        iterations = Int.MAX_VALUE
    )
    // Keyed on Unit, so both loads run, in this order, once when MyApp enters composition and not
    // on recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.loadDashboardData()
        homeViewModel.loadHomeScreenData()
    }

    // Restarts whenever the version state changes; only a Success copies the banner text and
    // Android version, and other states keep the previous values.
    LaunchedEffect(getCurrentVersionState) {
        if (getCurrentVersionState is UIState.Success) {
            redBanner.value = getCurrentVersionState.let { (it as UIState.Success).data?.redBanner }
            currentAppVersion.value =
                getCurrentVersionState.let { (it as UIState.Success).data?.androidVersion }
        }
    }

    CalreRioTheme {

        val snackbarHostState = localSnackBarHostState.current
        val context = LocalContext.current

        val navController = rememberNavController()
        // These flags are remembered inside the theme block, so they survive recomposition;
        // MyAppContent reads and writes them.
        val isMenuOpen = remember { mutableStateOf(false) }
        val isSearchOpen = remember { mutableStateOf(false) }
        val isCartOpen = remember { mutableStateOf(false) }
        val isUpdateAddressDialogOpen = remember { mutableStateOf(false) }
        val isBottomBarVisible = remember { mutableStateOf(false) }
        val isLoading = remember { mutableStateOf(false) }
        // collectAsState collects regardless of lifecycle, unlike the flows collected above.
        val networkConnected = homeViewModel.networkState.collectAsState()


        // Exposes the same isLoading state through localIsLoading, so nested composables can
        // toggle the loader without receiving it as a parameter.
        CompositionLocalProvider(
            localIsLoading provides isLoading,
        ) {
            // The arguments are positional, so their order must match MyAppContent's parameter
            // list.
            MyAppContent(
                snackbarHostState,
                navController,
                isUpdateAddressDialogOpen,
                menuUIState,
                authViewModel,
                networkConnected,
                isCartOpen,
                isSearchOpen,
                getCartUiState,
                isBottomBarVisible,
                actionBarTitle,
                redBanner,
                isMenuOpen,
                topLevelRoutesOrderTopBar,
                isLoading,
                sharedViewModel,
                homeViewModel,
                currentAppVersion,
                preloaderLottieComposition,
                preloaderProgress,
                context,
                topLevelRoutes,
                topLevelRoutesMenuTopBar,
                topLevelRoutesCartTopBar
            )()
        }
    }
}
