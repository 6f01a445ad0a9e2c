/*
 * Shows a bottom-anchored card form for entering a delivery address, then validates it and submits
 * it as an AddAddressRequest. UpdateAddressDialog asks AuthViewModel for cities, and for barangays
 * whenever the selected city changes, and copies each successful result into local lists that feed
 * two auto-complete dropdowns. On submit it builds the request from the remembered field states
 * and runs Context.checkValidation. It then either shows the returned message in the snackbar or
 * calls HomeViewModel.saveAddress. The save result comes back through updateAddressUIState: an
 * error shows a snackbar and a success hands the saved Address to newAddress.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.Barangays
import com.calrerio.app.Cities
import com.calrerio.app.CustomSnackBar
import com.calrerio.app.Customer
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white
import kotlinx.coroutines.launch

/**
 * soID is copied into every request, closeDialog runs only from the close icon, and newAddress
 * runs on a successful save; the dialog does not dismiss itself after saving.
 */
@Composable
fun UpdateAddressDialog(
    soID: String,
    customer: Customer?,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
    newAddress: (Address) -> Unit,
    closeDialog: () -> Unit,
) {
    // The context is needed to resolve string resources inside checkValidation.
    val context = LocalContext.current
    // A composition-bound scope is needed because showSnackbar suspends and the submit click
    // handler is not a coroutine.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so that a snackbar being shown survives recompositions.
    val snackbarHostState = remember { SnackbarHostState() }


    // Written by the save-state effect below: true while saving, and false on Idle, Error or
    // Success.
    val isLoading = remember { mutableStateOf(false) }



    // Each field keeps a TextFieldValue state that the child text fields write into; submit reads
    // only the text of each one.
    val firstName = remember { mutableStateOf(TextFieldValue("")) }
    val lastName = remember { mutableStateOf(TextFieldValue("")) }
    val mobileNumber = remember { mutableStateOf(TextFieldValue("")) }
    val detailedAddressValue = remember { mutableStateOf(TextFieldValue("")) }
    val landMark = remember { mutableStateOf(TextFieldValue("")) }
    val spInstructionValue = remember { mutableStateOf(TextFieldValue("")) }

    // Empty until the matching AuthViewModel state reaches Success, so a dropdown shows nothing
    // while loading or after an error.
    val cityList = remember { mutableStateOf(emptyList<Cities>()) }
    val barangayList = remember { mutableStateOf(emptyList<Barangays>()) }
    // Bound to the save-address checkbox and sent as addressSave.
    val isSaveAddress = remember { mutableStateOf(false) }


    // Nullable selections; a null id here becomes a null cityID or barangayID, which
    // checkValidation rejects.
    val selectedCity = remember { mutableStateOf<Cities?>(null) }
    val selectedBarangay = remember { mutableStateOf<Barangays?>(null) }

    // Keyed on customer, so cities are requested on first composition and again whenever a
    // different customer object is passed in.
    LaunchedEffect(customer) {
        authViewModel.getCities()
    }
    // Keyed on the selected city's id, so picking the same city again does not refetch, and a null
    // id makes no request.
    LaunchedEffect(selectedCity.value?.id) {
        selectedCity.value?.id?.let {
            authViewModel.getBarangays(it)
        }
    }



    // Read during composition; on each recomposition while the state is Success, the list is
    // copied into cityList. Idle, Loading and Error keep whatever list was stored before.
    when (val cityUIState =
        authViewModel.getCitiesUIState.collectAsStateWithLifecycle().value) {
        is UIState.Error -> {}
        UIState.Idle -> {}
        UIState.Loading -> {}
        is UIState.Success<*> -> {
            // The data is cast to List<Cities> because the Success branch matches with a star
            // projection.
            cityList.value = cityUIState.data as List<Cities>
        }
    }

    // Follows the same pattern for barangays. barangayList is replaced only when a fetch succeeds,
    // so it can still hold the previous city's barangays until the new list arrives.
    when (val barangayUIState =
        authViewModel.getBarangaysUIState.collectAsStateWithLifecycle().value) {
        is UIState.Error -> {}
        UIState.Idle -> {}
        UIState.Loading -> {}
        is UIState.Success<*> -> {
            barangayList.value = barangayUIState.data as List<Barangays>
        }
    }

    // Collected as state so that the effect below can key on its current value.
    val updateAddressUIState = homeViewModel.updateAddressUIState.collectAsStateWithLifecycle()
    // React to each save-address state change in a coroutine
    LaunchedEffect(updateAddressUIState.value) {
        // The effect restarts on every new state value, so each Error or Success is handled once
        // per distinct value.
        when (val updateAddressUIStateValue = updateAddressUIState.value) {

            is UIState.Idle -> {
                isLoading.value = false
            }
            is UIState.Loading -> {
                isLoading.value = true
            }
            is UIState.Error -> {
                isLoading.value = false
                // showSnackbar suspends until the message is dismissed or times out; a new state
                // value cancels it by restarting the effect.
                snackbarHostState.showSnackbar(updateAddressUIStateValue.message)
            }
            is UIState.Success -> {
                isLoading.value = false
                // Passes the saved Address up to the caller; the form fields are not cleared here.
                newAddress(updateAddressUIStateValue.data)
            }
        }
    }


    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {


        // The card's height is capped at 95% of the screen height, for example 760dp on an 800dp
        // screen. It is pinned to the bottom with rounded top corners so it reads as a bottom
        // sheet.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.95f).dp)
                .align(alignment = Alignment.BottomCenter),
            shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
            backgroundColor = white,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.add_new_delivery_address),
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .wrapContentSize(align = Alignment.Center),
                        color = grey29,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h2.copy(fontSize = 16.sp)
                    )


                    IconButton(onClick = {
                        closeDialog()
                    }) {
                        Icon(
                            imageVector = Icons.Outlined.Close,
                            contentDescription = "",
                            tint = textBlack
                        )
                    }
                }

                // The host sits under the header and outside the scrolling column, so validation
                // and save errors stay visible however far the form is scrolled.
                SnackbarHost(hostState = snackbarHostState, modifier = Modifier.fillMaxWidth()) {
                    CustomSnackBar(
                        snackbarHostState = snackbarHostState,
                        message = it.message
                    )
                }


                // The fields scroll inside the card because the card's height is capped.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start

                ) {
                    CustomTitleText(text = stringResource(R.string.first_name), isRequired = true, modifier = Modifier)
                    CustomTextFieldText(
                        state = firstName,
                        placeHolder = stringResource(id = R.string.first_name)
                    )
                    CustomTitleText(text = stringResource(R.string.last_name), isRequired = true, modifier = Modifier)
                    CustomTextFieldText(
                        state = lastName,
                        placeHolder = stringResource(id = R.string.last_name)
                    )

                    CustomTitleText(text = stringResource(R.string.mobile_no), isRequired = true, modifier = Modifier)
                    // Writes the entered digits into mobileNumber, which checkValidation later
                    // checks with RegExp.isValidPhone.
                    CKPhoneTextField(
                        modifier = Modifier.fillMaxWidth(),
                        mobileNumber,
                        stringResource(id = R.string.mobile_no)
                    )
                    BoldText(
                        text = stringResource(id = R.string.order_status_updates),
                        color = textBlack,
                        fontSize = 12.sp
                    )


                    CustomTitleText(text = stringResource(R.string.city), isRequired = true, modifier = Modifier)
                    // The dropdown shows each city's city text, using an empty string when that
                    // text is null.
                    autoCompleteDropDown(list = cityList.value,
                        hint = stringResource(id = R.string.select_city),
                        value = selectedCity.value?.city,
                        getValue = { data -> data.city ?: "" }) {
                        // A barangay belongs to one city, so choosing a different city clears the
                        // barangay. Choosing the same city again keeps it.
                        if (selectedCity.value != it) {
                            selectedBarangay.value = null
                        }
                        // Setting the city changes the key of the barangay LaunchedEffect, which
                        // triggers getBarangays for the new id.
                        selectedCity.value = it

                    }
                    CustomTitleText(text = stringResource(R.string.barangay), isRequired = true, modifier = Modifier)
                    autoCompleteDropDown(list = barangayList.value,
                        value = selectedBarangay.value?.barangay,
                        hint = stringResource(id = R.string.select_barangay),

                        getValue = { data -> data.barangay ?: "" }) {
                        selectedBarangay.value = it
                    }
                    CustomTitleText(text = stringResource(R.string.details_address), isRequired = true, modifier = Modifier)
                    CustomTextFieldText(
                        state = detailedAddressValue,
                        placeHolder = stringResource(
                            id = R.string.unit_house_number_building_street_name
                        )
                    )
                    CustomTitleText(text = stringResource(R.string.landmark), isRequired = false, modifier = Modifier)
                    CustomTextFieldText(
                        state = landMark,
                        placeHolder = stringResource(R.string.enter_nearest_landmark)
                    )
                    CustomTitleText(text = stringResource(R.string.special_instruction_optional), isRequired = false, modifier = Modifier)
                    CustomTextFieldText(
                        state = spInstructionValue,
                        placeHolder = stringResource(R.string.i_e_recipient_s_name_and_contact_number_please_wait_at_the_gate)
                    )

                    // The checkbox value is sent as addressSave.
                    CustomCheckboxWithText(
                        checked = isSaveAddress.value,
                        onCheckedChange = { isSaveAddress.value = it },
                        text = stringResource(R.string.save_address),
                        textColor = Color.Black,
                        fontSize = 14.sp
                    )

                    RoundedButtonWithProgress(
                        modifier = Modifier,
                        buttonText = stringResource(id = R.string.submit)
                    ) {
                        // Ids are sent as strings. An unselected city or barangay yields null,
                        // which checkValidation reports before any request is made.
                        val cityID = selectedCity.value?.id?.toString()
                        val barangayID = selectedBarangay.value?.id?.toString()
                        val address = AddAddressRequest(
                            soID = soID,
                            lname = lastName.value.text,
                            fname = firstName.value.text,
                            mobileNo = mobileNumber.value.text,
                            barangayID = barangayID,
                            cityID = cityID,
                            remarks = spInstructionValue.value.text,
                            streetNo = detailedAddressValue.value.text,
                            landmark = landMark.value.text,
                            addressSave = isSaveAddress.value
                        )
                        // The returned Pair holds whether the request passed and the message to
                        // show when it did not.
                        val validation = context.checkValidation(address)
                        if (!validation.first) {
                            // This launch lets the suspending showSnackbar run from a click
                            // handler.
                            coroutineScope.launch {
                                snackbarHostState.showSnackbar(validation.second)

                            }
                        } else {
                            // No result is read here; progress and outcome come back through
                            // updateAddressUIState and the LaunchedEffect above.
                            homeViewModel.saveAddress(address = address)
                        }

                    }

                }


            }

        }
    }
}

/**
 * The when branches are checked top to bottom, and the first matching rule decides the result. For
 * example, a request with an empty fname and an invalid mobileNo returns only first_name_required,
 * because the phone rule comes later.
 */
fun Context.checkValidation(address: AddAddressRequest): Pair<Boolean, String> {
    return when {
        // An empty soID is reported with the pending-orders message, before any field on the form
        // is checked.
        RegExp.chkEmpty(address.soID) -> false to getString(R.string.you_already_have_pending_orders)
        RegExp.chkEmpty(address.fname) -> false to getString(R.string.first_name_required)
        RegExp.chkEmpty(address.lname) -> false to getString(R.string.last_name_required)
        RegExp.chkEmpty(address.mobileNo) -> false to getString(R.string.mobile_required)
        // The empty check runs first, so this branch sees only a non-empty number. The elvis
        // fallback just satisfies the nullable type.
        !RegExp.isValidPhone(address.mobileNo ?: "") -> false to getString(R.string.valid_mobile_required)
        // City and barangay are checked for null rather than emptiness because they come from
        // dropdown selections, not typed text.
        address.cityID == null -> false to getString(R.string.city_required)
        address.barangayID == null -> false to getString(R.string.barangay_required)
        // The detailed address field is sent as streetNo, so that is what its required rule
        // checks.
        RegExp.chkEmpty(address.streetNo) -> false to getString(R.string.detailed_address_required)
        RegExp.chkEmpty(address.soID) -> false to getString(R.string.please_create_sales_order_first)
        else -> true to "All Valid"
    }


}
