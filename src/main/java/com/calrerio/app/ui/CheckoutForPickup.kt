/*
 * Renders the pick-up checkout screen: a reminder banner, an optional instruction field, the
 * pick-up address, a map centred on the pick-up point and two buttons. Proceeding sends soId and
 * the instruction text to homeViewModel.savePickup. Adding more items first opens a confirmation
 * dialog, and its positive choice calls homeViewModel.addMoreItems. Two LaunchedEffects watch the
 * view model's UI state flows. They drive the button spinner or the shared centre loader, show
 * errors in the shared snackbar and report success to the caller through onClick with a string
 * resource id. MapScreen draws the map card, and GoogleMarkers places its single pin.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState

/**
 * The caller tells outcomes apart by the Int passed to onClick, which is the same string resource
 * id as the matching button label. If soId is null, neither button does anything.
 */
@Composable
fun CheckoutForPickup(
    homeViewModel: HomeViewModel,
    soId: String?,
    onClick: (Int) -> Unit
) {

    val snackState = LocalSnackBarHostState.current
    // Drives only the spinner on the proceed button. The add-more flow uses the shared
    // centerLoading flag instead.
    val isLoading = remember { mutableStateOf(false) }
    val landmark = remember { mutableStateOf("") }
    val warehouseAddress =
        stringResource(id = R.string.calrerio_warehouse_inc_m_l_quezon_ave_mandaue_city_6014_cebu_philippines)
    val centerLoading = LocalIsLoading.current
    // first holds the order id to act on and second says whether the confirmation dialog is shown.
    // Pair("", false) means hidden.
    val dialogState = remember {
        mutableStateOf(Pair("", false))
    }



    val updateAddressState =
        homeViewModel.updateAddressUIState.collectAsStateWithLifecycle()

    // Keyed on the state value, so the effect restarts on every change. If a newer state arrives
    // while showSnackbar is suspended, the old coroutine is cancelled and its snackbar is dropped.
    LaunchedEffect(key1 = updateAddressState.value) {
        when (val uiState = updateAddressState.value) {
            is UIState.Idle -> isLoading.value = false
            is UIState.Loading -> isLoading.value = true
            is UIState.Error -> {
                isLoading.value = false
                snackState.showSnackbar(uiState.message)
            }

            is UIState.Success -> {
                isLoading.value = false
                // Signals the caller to move on to payment once the pickup save succeeds.
                onClick(R.string.proceed_to_payment)
            }
        }
    }
    // initialValue Idle lets the first composition start with the loader off before the flow
    // emits.
    val addMoreItemsState =
        homeViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    LaunchedEffect(key1 = addMoreItemsState.value) {
        when (val uiState = addMoreItemsState.value) {
            is UIState.Error -> {
                // centerLoading comes from a composition local, so this clears a loader that is
                // shared beyond this screen.
                centerLoading.value = false
                snackState.showSnackbar(uiState.message)
            }

            UIState.Idle -> {
                centerLoading.value = false
            }

            UIState.Loading -> {
                centerLoading.value = true
            }

            is UIState.Success -> {
                centerLoading.value = false
                // Hides the dialog only on success, so after Proceed it stays on screen while the
                // request runs.
                dialogState.value = Pair("", false)
                onClick(R.string.add_more_items)
                // Called after onClick. Otherwise a Success value that is still held would rerun
                // this effect whenever the screen re-enters composition.
                homeViewModel.resetAddMoreItemsState()
            }
        }
    }

    if (dialogState.value.second) {
        // This state is remembered only while the branch is composed, so each time the dialog
        // opens it starts as true.
        val confirmDialog = remember {
            mutableStateOf(dialogState.value.second)
        }
        ConfirmationDialog(
            dialogState = confirmDialog,
            title = stringResource(R.string.reminders),
            titleColor = blue15,
            description = stringResource(
                R.string.place_order_description
            ),
            positiveText = stringResource(
                R.string.proceed
            ),
            negativeText = stringResource(
                R.string.no_thanks
            ),
            imageResourceId = R.drawable.ic_checkout_icon,
        ) {
            // Uses the id stored in dialogState rather than soId, so the order acted on is the one
            // captured when the dialog opened.
            if (it == UserAction.Positive)
                homeViewModel.addMoreItems(dialogState.value.first)
            else
                dialogState.value = Pair("", false)
        }
    }
    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height, which keeps
        // the bell icon and the reminder text in one compact band.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    IntrinsicSize.Min
                )
                .clip(
                    RoundedCornerShape(8.dp)
                )
                .background(blue15)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Image(painter = painterResource(id = R.drawable.ic_remider_bell), contentDescription = null)
            // Shifted up 4dp so the first text line lines up with the top of the bell icon.
            Text(
                text = stringResource(R.string.reminder_for_pickup),
                modifier = Modifier.offset(y = (-4).dp),
                color = white,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
            )

        }
        // Only .text is sent to savePickup, so an untouched field sends an empty string.
        val instruction = remember { mutableStateOf(TextFieldValue("")) }
        CustomTitleText(
            text = stringResource(R.string.special_instruction_optional),
            true, Modifier.padding(top = 8.dp)
        )
        CustomTextFieldText(
            state = instruction,
            placeHolder = stringResource(id = R.string.instruction_placeholder)
        )

        Text(
            text = "Pick-up Address",
            modifier = Modifier
                .wrapContentSize(Alignment.Center),
            color = grey29,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {

            // Pushed down 8dp so the 14dp pin sits beside the first address line.
            Image(
                painter = painterResource(id = R.drawable.ic_location),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .offset(y = 8.dp)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = warehouseAddress,
                    color = textBlack,
                    style = TextStyle(fontWeight = FontWeight.Medium)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "LandMark :",
                        color = textBlack,
                        style = TextStyle(fontWeight = FontWeight.Medium)
                    )
                    Text(
                        text = landmark.value,
                        color = textBlack,
                        style = TextStyle(fontWeight = FontWeight.Normal)
                    )
                }

            }

        }

        // Sits inside the scrolling column, which is why MapScreen gives its card a fixed height
        // instead of filling the space.
        MapScreen()

        RoundedButtonWithProgress(
            modifier = Modifier.padding(top = 12.dp),
            buttonText = stringResource(R.string.proceed_to_payment),
            progress = isLoading.value
        ) {
            // The button's progress follows isLoading, which the updateAddressUIState effect sets.
            if (soId !== null)
                homeViewModel.savePickup(soId, instruction.value.text)
        }
        RoundedButtonWithProgress(
            modifier = Modifier.padding(vertical = 4.dp),
            buttonText = stringResource(R.string.add_more_items),
            progress = false
        ) {
            // Opens the dialog instead of calling the view model directly. The request is only
            // sent after the user confirms.
            if (soId!== null) {
                dialogState.value =
                    Pair(soId, true)
            }

        }

    }
}

@Composable
fun MapScreen() {

    // The same coordinates are repeated in GoogleMarkers, so the camera opens centred on the pin.
    val myLocation = LatLng(10.3542072, 123.9226579) // store pick-up location
    // The initializer runs once, so later recompositions keep whatever pan or zoom the user has
    // applied.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(myLocation, 16f)

    }
    val configuration = LocalConfiguration.current
    // A 0.8 share of the screen height, for example 800dp gives a 640dp card. Because height is
    // applied before padding, the 8dp top padding comes out of that, leaving 632dp for the map.
    val mapHeight = configuration.screenHeightDp.dp * 0.8f
    Card(
        modifier = Modifier
            .height(mapHeight)
            .padding(top = 8.dp) , shape = RoundedCornerShape(8.dp)
    ) {

        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(isMyLocationEnabled = true),
            uiSettings = MapUiSettings(compassEnabled = true)
        ) {
            GoogleMarkers()
        }
    }
}

@Composable
internal fun GoogleMarkers() {
    // rememberMarkerState reads the position only on first composition, and later recompositions
    // reuse the stored state.
    Marker(
        state = rememberMarkerState(position = LatLng(10.3542072, 123.9226579)),
        icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE),
        title = "CalreRio Store Location"
    )
}
