/*
 * Shows a user's points: a header with the total, a two-tab pager, an earned list, a redeemed
 * list, and a bottom-sheet style dialog opened from the header button. The header and both list
 * screens each collect homeViewModel.myCalreRioPointsUIState on their own. Each maps Idle and
 * Loading to placeholders, Success to data and Error to a snackbar. Each list screen requests its
 * own type ("1" or "2") when it enters composition and keeps only a Success whose data.type
 * matches, while the header takes ckpoints from any Success. The dialog's visibility lives in a
 * remembered boolean that the header button sets and the dialog clears.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.data.CKPointsRecord
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.theme.LightBlue
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.Shimmer_yellow
import com.calrerio.app.ui.theme.TextDarkBlue
import com.calrerio.app.ui.theme.White
import com.calrerio.app.ui.theme.Yellow100
import com.calrerio.app.util.shimmerEffect
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyCalreRioPoints(
    homeViewModel: HomeViewModel,
    buttonClick: () -> Unit
) {
    // Two pages; the tab row's selected index and indicator both read pagerState.currentPage, so
    // the number of tabs must match this count.
    val pagerState = rememberPagerState(pageCount = { 2 })
    val coroutineScope = rememberCoroutineScope()
    // Starts as "0.00" and loadingPoints starts false, so the first frame shows "0.00" until the
    // effect below sees Idle or Loading and switches to the shimmer.
    var totalPoints by remember { mutableStateOf("0.00") }
    var snackBarHostState = remember { SnackbarHostState() }
    var loadingPoints by remember { mutableStateOf(false) }

    // This is the same flow the list screens read, so a response fetched for either page also
    // updates the header.
    val apiUiState by homeViewModel.myCalreRioPointsUIState.collectAsStateWithLifecycle()
    val howToEarnDialogState = remember { mutableStateOf(false) }

    // The dialog is composed only while the state is true; dismissing sets it false, which removes
    // the dialog on the next recomposition.
    if (howToEarnDialogState.value) {
        HowToEarnDialog(dialogState = howToEarnDialogState, buttonClick = { buttonClick() })
    }

    // Keyed on the collected value, so the effect restarts whenever a new, unequal state arrives
    // and runs once for each.
    LaunchedEffect(key1 = apiUiState) {
        when (val uiState = apiUiState) {
            is UIState.Idle -> {
                loadingPoints = true
            }

            is UIState.Loading -> {
                loadingPoints = true
            }

            is UIState.Success -> {
                loadingPoints = false
                // Taken from any Success, whatever its type; a null ckpoints shows an empty string
                // rather than the initial "0.00".
                totalPoints = uiState.data.ckpoints ?: ""
            }

            is UIState.Error -> {
                loadingPoints = false
                // The snackbar runs in the remembered scope rather than in the effect itself.
                // showSnackbar suspends until the message is dismissed, and a new apiUiState
                // cancels the effect's coroutine, which would cut the message short.
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(
                        message = uiState.message,
                    )
                }
            }
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize(),
        shape = RoundedCornerShape(
            topStart = 40.dp,
            topEnd = 40.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        backgroundColor = White,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Min intrinsic height keeps the row as tall as its tallest child; with bottom
            // alignment, the button lines up with the bottom of the text column.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Yellow100)
                    .height(IntrinsicSize.Min)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // The two weights split the width left after the 16dp padding. On a 360dp-wide
                // row, the remaining 328dp gives about 213dp to the points block and 115dp to the
                // button.
                Row(
                    modifier = Modifier.weight(0.65f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Points to earn",
                        modifier = Modifier.size(24.dp),
                        tint = LightBlue
                    )

                    Column {
                        // While a request is pending, a fixed 80 by 20 dp shimmer box stands in
                        // for the number, so the label below stays in place.
                        if (loadingPoints) {
                            Box(
                                modifier = Modifier
                                    .width(80.dp)
                                    .height(20.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(Shimmer_yellow)
                                    .shimmerEffect()
                            )
                        } else {
                            Text(
                                text = totalPoints,
                                modifier = Modifier.wrapContentSize(Alignment.Center),
                                color = PrimaryBlue,
                                fontWeight = FontWeight.ExtraBold,
                                style = MaterialTheme.typography.h3.copy(fontSize = 18.sp),
                            )
                        }

                        Text(
                            text = stringResource(R.string.available_calrerio_points),
                            modifier = Modifier.wrapContentSize(Alignment.Center),
                            color = TextDarkBlue,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.h4.copy(fontSize = 12.sp),
                        )
                    }
                }

                // Only opens the dialog; pressing it does not reload points.
                RoundedButtonWithProgress(
                    modifier = Modifier.weight(0.35f),
                    applyClick = {
                        howToEarnDialogState.value = true
                    },
                    progress = false,
                    buttonText = stringResource(R.string.how_to_earn),
                )
            }

            // Placed between the header and the tabs, so error messages from the header's effect
            // appear at that spot in the column.
            SnackbarHost(hostState = snackBarHostState)


            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(White),
                contentAlignment = Alignment.TopStart
            ) {

                // The indicator indexes tabPositions by currentPage, so the tab content must
                // supply a tab for every page index, here two.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(Alignment.Start),
                    backgroundColor = Color.Transparent,
                    contentColor = PrimaryBlue,
                    indicator = { tabPositions ->
                        TabRowDefaults.Indicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                        )
                    }
                ) {
                    // Selecting a tab scrolls the pager to the matching page
                    MyCalreRioPointsTabContent(pagerState, coroutineScope)()
                }
            }

            // HorizontalPager for content
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                MyCalreRioPointsPagerContent(homeViewModel)(this, page)
            }
        }
    }
}

@Composable
fun EarnedPointsScreen(homeViewModel: HomeViewModel) {
    // Shares the flow with the header and the redeemed screen; the Success branch below filters by
    // type.
    val apiUiState by homeViewModel.myCalreRioPointsUIState.collectAsStateWithLifecycle()
    var snackBarHostState = remember { SnackbarHostState() }
    var loading by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // A snapshot state list, so clear and addAll trigger recomposition of the LazyColumn.
    val list = remember { mutableStateListOf<CKPointsRecord>() }

    // Keyed on Unit, this requests type "1" once each time the screen enters composition, for
    // example again when its pager page is composed after being disposed.
    LaunchedEffect(Unit) {
        homeViewModel.myCalreRioPoints("1")
    }

    // This reads the same state flow as the header and the other page; only the Success of a "1"
    // request replaces this list.
    LaunchedEffect(apiUiState) {
        when (val uiState = apiUiState) {
            is UIState.Idle -> {
                loading = true
            }

            is UIState.Loading -> {
                loading = true
            }

            is UIState.Success -> if (uiState.data.type == "1") {
                // A Success for type "2" skips this block, so it leaves loading and the list as
                // they were.
                loading = false
                list.clear()
                uiState.data.records?.let { records ->
                    list.addAll(records)
                }

            }

            is UIState.Error -> {
                // Any Error clears loading here, whichever request failed, so the list shows
                // whatever rows it already held.
                loading = false
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(
                        message = uiState.message,
                    )
                }
            }
        }

    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
    ) {
        if (loading) {
            // Ten placeholder rows fill the list while loading; the count is fixed and not tied to
            // the size of the result.
            items(10) {
                EarnedPointsPlaceholder()
            }
        } else {
            // No key is given, so rows are tracked by position and a refreshed list reuses items
            // by index.
            items(list) { item ->
                EarnedPointsItem(item = item)
            }
        }
    }
}

@Composable
fun RedeemedPointsScreen(homeViewModel: HomeViewModel) {
    // Reads the same flow as the header and the earned screen, independently of them.
    val apiUiState by homeViewModel.myCalreRioPointsUIState.collectAsStateWithLifecycle()
    var snackBarHostState = remember { SnackbarHostState() }
    var loading by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val list = remember { mutableStateListOf<CKPointsRecord>() }

    LaunchedEffect(Unit) {
        // Requests type "2" on entering composition; its Success is the only one this screen
        // keeps.
        homeViewModel.myCalreRioPoints("2")
    }

    LaunchedEffect(apiUiState) {
        when (val uiState = apiUiState) {
            is UIState.Idle -> {
                loading = true
            }

            is UIState.Loading -> {
                loading = true
            }

            is UIState.Success -> if (uiState.data.type == "2") {
                loading = false
                // The list is cleared before adding, so each "2" Success replaces the rows. A null
                // records value leaves the list empty.
                list.clear()
                uiState.data.records?.let { records ->
                    list.addAll(records)
                }
            }

            is UIState.Error -> {
                // Any Error clears loading, including one from the type "1" request made by the
                // other page.
                loading = false
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(
                        message = uiState.message,
                    )
                }
            }
        }

    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
    ) {
        if (loading) {
            // Uses the same fixed count of ten placeholders as the earned list, drawn with the
            // redeemed placeholder.
            items(10) {
                RedeemedPointsPlaceholder()
            }
        } else {
            items(list) { item ->
                RedeemedPointsItem(item)
            }
        }
    }
}

@Composable
fun HowToEarnDialog(dialogState: MutableState<Boolean>, buttonClick: () -> Unit) {
    // Platform default width is turned off so the content may span the full window width, which
    // lets the card run edge to edge.
    Dialog(
        onDismissRequest = { dialogState.value = false },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // The full-size Box takes taps on the area around the card and closes the dialog; setting
        // indication to null removes the ripple for those taps.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember {
                        // Remembered so the same source is reused across recompositions.
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = {
                        dialogState.value = false
                    }),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Aligned to the bottom with only the top corners rounded, so it reads as a sheet
            // rising from the bottom edge.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(
                    topStart = 40.dp,
                    topEnd = 40.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                backgroundColor = Color.White,
            ) {
                // Receives the same boolean state and the callback forwarded from the header's
                // wrapper lambda.
                HowToEarnDialogContent(buttonClick = buttonClick, dialogState = dialogState)
            }
        }
    }
}
