/*
 * Builds the checkout screen. It is a rounded card with a prompt, a two-tab row for delivery and
 * pick up, and a horizontal pager whose current page drives which tab is selected. Tapping a tab
 * scrolls the pager through a composition-scoped coroutine. The screen maps the view model's
 * checkout UI state into a loading flag and a sales-order id. It passes the id and
 * location-permission state to each pager page as MutableState holders, so the pages and the
 * screen read and write the same values.
 */
package com.calrerio.app.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white
import kotlinx.coroutines.CoroutineScope

/**
 * The screen owns all shared state here. Pages receive the holders rather than plain values, so a
 * write made on either side is seen by the other on the next recomposition.
 */
@Composable
fun CheckOutScreen(
    homeViewModel: HomeViewModel,
    onClick: (totalAmount: Int, soId: String) -> Unit,
) {
    // This scope is tied to the composition and is cancelled when the screen leaves it. The tabs
    // use it to launch pager scrolls from click handlers, which cannot suspend.
    val coroutineScope = rememberCoroutineScope()
    // Mirrors the view model state: true only while the state is Loading, and false for Error,
    // Idle and Success.
    var isLoading by remember { mutableStateOf(false) }
    val snackState = LocalSnackBarHostState.current
    val pagerState = rememberPagerState(pageCount = CheckOutPageCount)
    // The holder object itself is kept so it can be handed to the pages. The delegated soId below
    // writes through it. The value stays empty until a Success state carries an id.
    val soIdState = remember { mutableStateOf("") }
    var soId by soIdState
    val context = LocalContext.current
    // Order matters: the initial check below and the result handler both look only at the last
    // entry, which is coarse location.
    val permissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // remember runs the permission check once per entry into composition. Later grants or
    // revocations reach this value only through the launcher callbacks.
    val permAvailState = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                permissions.last()
            ) == PackageManager.PERMISSION_GRANTED
        )
    }
    var permAvail by permAvailState
    // An empty result map leaves the previous value in place.
    val locationPermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { perms ->
            // The last reported permission decides availability
            permAvail = perms.values.lastOrNull() ?: permAvail
        }
    )
    // RESULT_OK marks location as available and RESULT_CANCELED marks it unavailable. Any other
    // result code leaves permAvail unchanged.
    val settingLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            when (it.resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    permAvail = true
                }

                AppCompatActivity.RESULT_CANCELED -> {
                    permAvail = false
                }
            }
        }
    // By default this collects only while the lifecycle is at least STARTED, so states emitted in
    // the background surface once the screen is visible again.
    val checkoutUIState by homeViewModel.checkoutUiState.collectAsStateWithLifecycle()
    // Keyed on the state value, the effect restarts for each new state and cancels the previous
    // run. An error snackbar still showing is cancelled along with its showSnackbar call.
    LaunchedEffect(checkoutUIState) {
        when (val uiState = checkoutUIState) {
            is UIState.Error -> {
                isLoading = false
                // Dismissing first makes a new error replace the visible snackbar instead of
                // waiting in the host's queue behind it.
                snackState.currentSnackbarData?.dismiss()
                snackState.showSnackbar(uiState.message)
            }

            is UIState.Idle -> {
                isLoading = false
            }

            is UIState.Loading -> {
                isLoading = true
            }

            is UIState.Success<CheckoutResponse> -> {
                isLoading = false
                uiState.data.also {
                    // A missing record header or a null soID both reset the id to an empty string,
                    // the same as its starting value.
                    soId = it.recordHeader?.soID ?: ""
                }
            }
        }
    }
    Card(
        modifier = Modifier.fillMaxWidth().fillMaxSize(),
        shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
        backgroundColor = white
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.please_select_how_you_want_to_get_your_groceries),
                modifier = Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                color = textBlack,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.h2.copy(
                    fontSize = 13.5.sp
                )
            )
            // The 1dp primaryBlue border, with 8dp corners, frames the whole tab row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .background(color = white)
                    .border(
                        width = 1.dp,
                        color = primaryBlue,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                // Binding the selection to pagerState.currentPage means a swipe in the pager also
                // moves the selected tab.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(Alignment.Start),
                    backgroundColor = Color.Transparent,
                    contentColor = primaryBlue,
                    indicator = { PagerTabIndicator(it, pagerState) },
                    tabs =
                    checkOutScreenTabs(
                        pagerState,
                        coroutineScope
                    ),
                )
            }
            // weight(1f) gives the pager whatever column height is left after the prompt and the
            // tab row.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                pageContent = { page ->
                    CheckOutPagerPage(
                        homeViewModel,
                        onClick,
                        soIdState,
                        0,
                        permAvailState,
                        context,
                        permissions,
                        locationPermLauncher
                    )(this, page)
                },
            )
        }
    }
}

/**
 * Index 0 rounds only the left corners and index 1 only the right, so the two tabs side by side
 * form one rounded strip. Any other index gets square corners.
 */
@Composable
fun getTabBackgroundShape(index: Int): Shape {
    return when (index) {
        0 -> RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp)
        1 -> RoundedCornerShape(topEnd = 10.dp, bottomEnd = 10.dp)
        else -> RoundedCornerShape(0.dp)
    }
}

/**
 * Returns the lambda for TabRow's tabs slot. List position is the tab index, so delivery maps to
 * page 0 and pick up to page 1.
 */
private fun checkOutScreenTabs(pagerState: PagerState, coroutineScope: CoroutineScope): @Composable () -> Unit = {
    listOf(R.string.delivery, R.string.pick_up).forEachIndexed { index, title ->
        val selected = pagerState.currentPage == index
        // Clipping comes before the background so the fill follows the rounded shape. The selected
        // tab is primaryBlue with white text, and the other tab is white with textBlack text.
        Tab(
            selected = selected,
            onClick = { launchPagerScroll(coroutineScope, pagerState, index) },
            modifier = Modifier
                .clip(getTabBackgroundShape(index))
                .background(if (selected) primaryBlue else white),
            text = { Text(text = stringResource(title), color = if (selected) white else textBlack) }
        )
    }
}
