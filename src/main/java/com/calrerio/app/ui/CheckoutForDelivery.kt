/*
 * Shows the delivery step of checkout: a reminder banner, an optional instruction field, the
 * user's saved addresses, and buttons to go to payment or to add more items. CheckoutForDelivery
 * asks HomeViewModel for the address list on first composition and watches four of its UI-state
 * flows (address list, remove, update, add-more-items), each through its own LaunchedEffect that
 * updates local loading flags, the address list, snackbars or navigation. Removal and add-more
 * actions first go through a ConfirmationDialog and only call the view model on the chosen answer.
 * SelectAddressCard draws one address and reports taps up, InstructionField holds the remarks text
 * and the add-address button, and ShimmerItem is the loading placeholder.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.R
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackbarHostState
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.shimmer_gray
import com.calrerio.app.util.shimmerEffect
import com.calrerio.app.util.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Navigation is handed to the caller through onClick, which receives a string resource id
 * (proceed_to_payment, add_more_items or add_address) naming the next step; soId is the order
 * these choices apply to, and an empty soId blocks both payment and adding an address.
 */
@Composable
fun CheckoutForDelivery(
    homeViewModel: HomeViewModel,
    soId: String,
    onClick: (ID: Int) -> Unit
) {
    val context = LocalContext.current
    // Pair of (address id pending removal, whether the remove dialog is shown); the id is kept so
    // the dialog's answer knows which address to remove.
    val isAddAddress = remember { mutableStateOf("" to false) }
    val uiState = homeViewModel.getAddressListUIState.collectAsStateWithLifecycle()
    val deleteUI = homeViewModel.removeAddressUIState.collectAsStateWithLifecycle(UIState.Idle)
    val scope = rememberCoroutineScope()
    // Local copy of the fetched addresses, edited in place on removal so the list updates without
    // a refetch.
    val addressList = remember { mutableStateListOf<Address>() }
    // Drives the shimmer placeholders in the list in place of the address cards.
    val localProgressBar = remember { mutableStateOf(false) }
    val localSnackBarHostState = LocalSnackbarHostState.current
    val isLoading = remember { mutableStateOf(false) }
    // Selected address id as an Int, with -1 meaning nothing selected; the payment buttons appear
    // only when this is not -1.
    val selectedAddressId = remember { mutableIntStateOf(-1) }
    // Full record of the selected address, read when building the payment request so the list need
    // not be searched again.
    val selectedAddress = remember { mutableStateOf(Address()) }
    // Set only when the payment button is pressed, so a Success from the update flow navigates
    // once and only after that press.
    val saveRequested = remember { mutableStateOf(false) }
    // Pair of (soId to send, whether the add-more-items dialog is shown).
    val addMoreItemAlert = remember { mutableStateOf("" to false) }
    // Loading flag shared through a composition local, set here only for the add-more-items call.
    val localProgressBarGlobal = LocalIsLoading.current
    val instruction = remember { mutableStateOf(TextFieldValue("")) }

    // Keyed on Unit, so the address list is requested once when this screen enters composition,
    // not on recomposition.
    LaunchedEffect(key1 = Unit) { homeViewModel.getAddressList() }
    // Restarts each time the list state changes, mapping each state to the shimmer flag, the local
    // list or a snackbar.
    LaunchedEffect(key1 = uiState.value) {
        when (uiState.value) {
            is UIState.Idle -> {
                localProgressBar.value = false
            }

            is UIState.Loading -> {
                localProgressBar.value = true
            }

            is UIState.Success -> {
                // The view model's address state is reset once its data is taken.
                homeViewModel.resetAddressState()
                localProgressBar.value = false
                // Clearing before addAll replaces the list instead of appending, so a second
                // Success does not duplicate addresses.
                addressList.clear()
                addressList.addAll((uiState.value as UIState.Success<List<Address>>).data)
            }

            is UIState.Error -> {
                localProgressBar.value = false
                val message = (uiState.value as UIState.Error).message
                // Launched in the screen's scope rather than awaited here, so the snackbar is not
                // cancelled when a new state restarts this effect.
                scope.launch {
                    localSnackBarHostState.showSnackbar(message = message)
                }
            }

        }
    }

    val saveAddressUi by homeViewModel.updateAddressUIState.collectAsStateWithLifecycle()
    // Tracks the save-address call made by the payment button; isLoading feeds the button's
    // progress indicator.
    LaunchedEffect(key1 = saveAddressUi) {
        when (saveAddressUi) {
            is UIState.Error -> {
                isLoading.value = false
                // Dismissing the current snackbar first lets this error show at once instead of
                // waiting in the host's queue.
                localSnackBarHostState.currentSnackbarData?.dismiss()
                localSnackBarHostState.showSnackbar(message = ("${(saveAddressUi as UIState.Error).message}"))
            }

            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Clearing the flag before navigating keeps a later recomposition or repeated
                // Success from calling onClick twice.
                if (saveRequested.value) {
                    saveRequested.value = false
                    onClick(R.string.proceed_to_payment)
                }
            }

        }
    }

    // Handles the result of removeAddress; on Success the data is the removed id as a String.
    LaunchedEffect(key1 = deleteUI.value) {
        when (deleteUI.value) {
            is UIState.Error -> {
                localProgressBar.value = false
                val message = (deleteUI.value as UIState.Error).message
                scope.launch {
                    localSnackBarHostState.showSnackbar(message = message)
                }
            }

            is UIState.Idle -> {
                localProgressBar.value = true
            }

            is UIState.Loading -> {
                localProgressBar.value = true
            }

            is UIState.Success -> {
                localProgressBar.value = false
                val removedId = (deleteUI.value as UIState.Success<String>).data
                // Removes matching entries from the local list, so the list changes without a new
                // fetch.
                addressList.removeIf { it.addr_id == removedId }
                // Example: selected id 12 and removed id "12" give 12 == 12, so the selection
                // drops to -1, the payment buttons disappear and the stored address is cleared; a
                // non-numeric removed id gives null and never matches.
                if (selectedAddressId.intValue == removedId.toIntOrNull()) {
                    selectedAddressId.intValue = -1
                    selectedAddress.value = Address()
                }
                showToast(
                    context,
                    context.getString(R.string.address_has_been_removed_successfully)
                )
                // Closes the remove dialog and forgets the pending id once removal has succeeded.
                isAddAddress.value = "" to false
            }
        }
    }

    // Tracks the add-more-items call started from the dialog below, using the shared loading flag.
    val addMoreAlertUI by homeViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(UIState.Idle)
    LaunchedEffect(key1 = addMoreAlertUI) {
        when (addMoreAlertUI) {
            is UIState.Error -> {
                localProgressBarGlobal.value = false
                localSnackBarHostState.showSnackbar(message = (addMoreAlertUI as UIState.Error).message)
            }

            is UIState.Idle -> {
                localProgressBarGlobal.value = false
            }

            is UIState.Loading -> {
                localProgressBarGlobal.value = true
            }

            is UIState.Success -> {
                localProgressBarGlobal.value = false
                // Hides the dialog before navigating, then resets the view-model state so this
                // Success is not handled again on return.
                addMoreItemAlert.value = "" to false
                onClick(R.string.add_more_items)
                homeViewModel.resetAddMoreItemsState()
            }
        }
    }

    // The dialog exists only while the flag is true; its own dialogState is remembered from that
    // flag when it first appears.
    if (addMoreItemAlert.value.second)
        ConfirmationDialog(
            dialogState = remember { mutableStateOf(addMoreItemAlert.value.second) },
            title = stringResource(id = R.string.reminders),
            titleColor = blue15,
            description = stringResource(id = R.string.place_order_description),
            positiveText = stringResource(id = R.string.proceed),
            negativeText = stringResource(id = R.string.no_thanks),
            imageResourceId = R.drawable.ic_checkout_icon,
        ) { ID ->
            if (ID == UserAction.Positive) {
                // Sends the soId stored when the button was pressed; the dialog stays up until the
                // add-more state reaches Success, which clears the flag.
                homeViewModel.addMoreItems(addMoreItemAlert.value.first)
            } else {
                addMoreItemAlert.value = "" to false
            }
        }

    // Remove-address confirmation; here the negative button is the "yes, remove it" choice and the
    // positive one keeps the address.
    if (isAddAddress.value.second) {
        ConfirmationDialog(
            dialogState = remember { mutableStateOf(isAddAddress.value.second) },
            title = stringResource(R.string.remove_address),
            description = stringResource(R.string.sure_to_remove),
            positiveText = stringResource(R.string.no_keep_it),
            negativeText = stringResource(R.string.yes_remove_it),
            imageResourceId = R.drawable.ic_sure_to_delete,
        ) { ID ->
            when (ID) {
                UserAction.Negative -> {
                    // Removal uses the id stored by the card's delete tap; the dialog is cleared
                    // only in the Success branch of the remove effect.
                    homeViewModel.removeAddress(isAddAddress.value.first)
                }

                else -> {
                    // Any other answer closes the dialog and drops the pending id.
                    isAddAddress.value = "" to false
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(8.dp))
                .background(blue15)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_remider_bell),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.reminder_enter_valid_address),
                modifier = Modifier.offset(y = (-4).dp),
                color = white,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 14.sp,
                ),
            )
        }

        // weight(1f) lets the list take the space left after the banner and the bottom button
        // column.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
        ) {
            item {
                // The instruction field is always the first list item, shown above the loading,
                // list or empty states.
                InstructionField(
                    instruction,
                    soId,
                    onClick,
                    context,
                    localSnackBarHostState,
                    scope
                )
            }
            // Five shimmer rows replace the addresses while a list fetch or a removal is in
            // progress.
            if (localProgressBar.value) {
                items(5) { ShimmerItem() }
            } else if (addressList.isNotEmpty()) {
                // Items are keyed by address id so each card keeps its identity when an entry is
                // removed.
                items(addressList, key = { address -> address.addr_id.orEmpty() }) { address ->
                    SelectAddressCard(
                        selectedAddressId.intValue,
                        address,
                        { ID ->
                            isAddAddress.value = ID to true
                        }
                    ) { ID ->
                        selectedAddressId.intValue = ID.toIntOrNull() ?: -1
                        // Selection stores both the parsed id and the matching record; an id that
                        // does not parse becomes -1, which hides the buttons again.
                        addressList.find { it.addr_id == ID }?.let { selectedAddress.value = it }
                    }
                }
            } else {
                item {
                    // Shown when loading has finished and the list is empty.
                    AddressPrompt(selectedAddressId)
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent.copy(alpha = .1f))
        ) {
            // Both bottom buttons exist only once an address is chosen.
            if (selectedAddressId.intValue != -1) {
                RoundedButtonWithProgress(
                    modifier = Modifier,
                    buttonText = stringResource(R.string.proceed_to_payment),
                    progress = isLoading.value
                ) {
                    // With a non-empty soId the selected address is sent back, otherwise a
                    // pending-orders snackbar is shown.
                    if (soId.isNotEmpty()) {
                        // Request built from the selected address plus the instruction text as
                        // remarks; addressSave is false.
                        val body = AddAddressRequest(
                            soID = soId,
                            lname = selectedAddress.value.lname,
                            fname = selectedAddress.value.fname,
                            mobileNo = selectedAddress.value.mobileNo,
                            barangayID = selectedAddress.value.barangayID,
                            cityID = selectedAddress.value.cityID,
                            remarks = instruction.value.text,
                            streetNo = selectedAddress.value.streetNo,
                            landmark = selectedAddress.value.landmark,
                            addressSave = false
                        )
                        // Set before the call so the Success that follows this press is the one
                        // that navigates.
                        saveRequested.value = true
                        homeViewModel.saveAddress(body)
                    } else {
                        localSnackBarHostState.currentSnackbarData?.dismiss()
                        scope.launch {
                            localSnackBarHostState.showSnackbar(message = context.getString(R.string.you_already_have_pending_orders))
                        }
                    }
                }
                RoundedButtonWithProgress(
                    modifier = Modifier.padding(top = 12.dp),
                    buttonText = stringResource(R.string.add_more_items),
                    progress = false
                ) {
                    // Only opens the confirmation dialog; the view-model call waits for the
                    // positive answer.
                    addMoreItemAlert.value = soId to true
                }
            }
        }
    }
}

/**
 * Draws one address card; the whole card selects the address and the round icon on the right
 * requests its removal, with both events passed up as the address id string.
 */
@Composable
fun SelectAddressCard(
    selectedId: Int,
    addressItem: Address,
    onDeleteClick: (String) -> Unit,
    onSelect: (String) -> Unit,
) {
    // Parsed to Int to compare with the parent's Int selection; a null or non-numeric id becomes
    // -1.
    val id = addressItem.addr_id?.toIntOrNull() ?: -1
    // Example: selectedId 12 and addr_id "12" give id 12, so the card gets the blue15 border and
    // the selected icon.
    val isSelected = selectedId == id
    val borderColor = if (isSelected) blue15 else dividerGray
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, borderColor), shape = RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(true, color = primaryBlue)
            ) {
                // Selection is reported only for cards that have an id.
                addressItem.addr_id?.let { onSelect(it) }
            }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painterResource(
                    id = if (isSelected) R.drawable.select_add
                    else R.drawable.ic_unchecked_ellipse_21
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = addressItem.fname + " " + addressItem.lname,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(color = grey29, fontSize = 14.sp, textAlign = TextAlign.Start)
                )
                // The phone line is drawn only when a mobile number is present.
                addressItem.mobileNo?.let {
                    Text(
                        text = it,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(color = grey29, fontSize = 14.sp, textAlign = TextAlign.Start)
                    )
                }
                Text(
                    text = (addressItem.streetNo + " "
                            + addressItem.province + " "
                            + addressItem.barangay + " "
                            + addressItem.city + ", "
                            + addressItem.landmark),
                    fontWeight = FontWeight.Medium,
                    style = TextStyle(color = grey29, fontSize = 14.sp, textAlign = TextAlign.Start)
                )
            }
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(true, color = primaryBlue)
                    ) {
                        // The id is passed even when null, as an empty string; the parent stores
                        // it and opens the remove dialog.
                        onDeleteClick(addressItem.addr_id.orEmpty())
                    }
                    .padding(16.dp)
            ) {
                Image(painterResource(id = R.drawable.ic_delete_icon), contentDescription = null)
            }
        }
    }
}

/**
 * Holds the optional remarks text and the add-address button; the text state belongs to the
 * caller, which sends it as remarks when going to payment.
 */
@Composable
private fun InstructionField(
    instruction: MutableState<TextFieldValue>,
    soId: String,
    onClick: (Int) -> Unit,
    context: Context,
    snackState: SnackbarHostState,
    scope: CoroutineScope
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CustomTitleText(stringResource(R.string.special_instruction_optional), false, Modifier.padding(top = 8.dp))
        CustomTextFieldText(state = instruction, placeHolder = stringResource(R.string.instruction_placeholder))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CustomTitleText(stringResource(R.string.delivery_address), true)
            WhiteRoundedButton(buttonText = stringResource(R.string.add_address)) {
                // Adding an address has the same soId rule as payment: an empty soId shows the
                // pending-orders message instead of navigating.
                if (soId.isNotEmpty()) {
                    onClick(R.string.add_address)
                } else {
                    scope.launch { snackState.showSnackbar(context.getString(R.string.you_already_have_pending_orders)) }
                }
            }
        }
    }
}

/**
 * Fixed-height grey box with the shimmer effect, standing in for an address card while data loads.
 */
@Composable
private fun ShimmerItem() {
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .height(90.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(shimmer_gray)
            .shimmerEffect()
    )
}
