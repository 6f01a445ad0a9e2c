/*
 * Builds an editable customer profile screen in Jetpack Compose, plus a validator for a Customer's
 * fields. The screen copies the incoming Customer into remembered local states and asks
 * AuthViewModel for the profile and address lookups. Several ViewModel flows feed back into the
 * screen: the province, city and barangay lists, OTP send and verify, and profile update.
 * LaunchedEffect blocks, keyed on each flow's current value, react to those changes. Edits stay in
 * local states until the update button passes them, with userData, to updateProfile. Phone
 * verification is a two-step handshake: sending an OTP records verifiedTempCellNo and calls
 * verifyMobile, and a successful validation sets isCellNoVerified.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import com.calrerio.app.Barangays
import com.calrerio.app.Cities
import com.calrerio.app.Customer
import com.calrerio.app.Provinces
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.RoundedFadedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.ui.components.ClickableBorderedText
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.util.getGenderList
import com.calrerio.app.util.showToast
import kotlin.collections.emptyList

/**
 * Opting in to ExperimentalFoundationApi is needed because the order-status text below uses
 * basicMarquee.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyProfileScreen(
    customerData: Customer,
    authViewModel: AuthViewModel,
    navigateBack: () -> Unit,
    onDeleteAccount: () -> Unit,
    verifyMobile: (String) -> Unit
) {
    // The context serves string lookups, toasts, the gender list and the birth-date picker.
    val ctx = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackBarHostState = LocalSnackBarHostState.current
    // The remember has no key, so a different customerData passed later does not replace this
    // copy. The gender, province, city and barangay handlers are handed this same state.
    var userData = remember { mutableStateOf(customerData) }
    // Only the exact string "1" starts the checkbox ticked; any other value, including null,
    // leaves it unticked.
    var newsUpdateCheckState = remember { mutableStateOf(userData.value.newsAndUpdatesNotification == "1") }
    val deleteAccountConfirmation = remember { mutableStateOf(false) }
    val firstNameState =
        remember { mutableStateOf(TextFieldValue(userData.value.fname ?: "")) }
    val middleNameState =
        remember { mutableStateOf(TextFieldValue(userData.value.mname ?: "")) }
    val lastNameState =
        remember { mutableStateOf(TextFieldValue(userData.value.lname ?: "")) }
    // Null name, phone, address or email fields start as empty text, so the text fields never hold
    // null.
    val mobileNoState =
        remember { mutableStateOf(TextFieldValue(userData.value.mobileNo ?: "")) }
    // The address detail field edits the customer's streetNo value.
    val unitNoState =
        remember { mutableStateOf(TextFieldValue(userData.value.streetNo ?: "")) }
    // Holds the number the verified icon is compared against. It starts empty, gets the saved
    // mobile when the first effect runs, and is later replaced by the data from a successful OTP
    // send.
    val verifiedTempCellNo = remember { mutableStateOf("") }
    val verifyPhoneProgressState = remember { mutableStateOf(false) }
    // Starts false even for the saved number. For example, a stored 11-character mobile still
    // shows the Verify button until an OTP is validated.
    val isCellNoVerified = remember { mutableStateOf(false) }
    val birthDateState = remember { mutableStateOf(userData.value.bday?.let { it } ?: "") }

    // The three lookup lists start empty, so their dropdowns show nothing until the matching
    // ViewModel state reaches Success.
    var provinceList = remember { mutableStateOf(emptyList<Provinces>()) }
    var cityList = remember { mutableStateOf(emptyList<Cities>()) }
    var barangayList = remember { mutableStateOf(emptyList<Barangays>()) }

    val emailState =
        remember { mutableStateOf(TextFieldValue(userData.value.email ?: "")) }

    val verifyPhoneUiState = authViewModel.validateOtpPhoneState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    val sendPhoneOtpUiState = authViewModel.sendOtpState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )

    // The gender list is built once per composition, from the context's resources.
    val genders = remember {
        getGenderList(ctx)
    }

    // Runs on first composition and again only when the customer id changes. It copies the
    // remembered customer's mobile, not any reloaded one.
    LaunchedEffect(key1 = customerData.id) {
        authViewModel.getProfile()
        verifiedTempCellNo.value = userData.value.mobileNo ?: ""
    }
    // Keyed on the whole Customer, so an unequal Customer object triggers a new province and city
    // fetch.
    LaunchedEffect(key1 = customerData) {
        authViewModel.getProvinces()
        authViewModel.getCities()
    }

    // Reruns each time the selected city changes. A null cityID skips the fetch and leaves the
    // previous barangay list in place.
    LaunchedEffect(key1 = userData.value.cityID) {
        userData.value.cityID?.let {
            authViewModel.getBarangays(cityID = it)
        }
    }

    // Copies list data during composition only on Success, so Loading or Error keep the last list.
    // mutableStateOf's default equality policy ignores reassigning an equal list, which avoids a
    // recomposition loop.
    val provinceUiState = authViewModel.provinceUIState.collectAsStateWithLifecycle().value
    if (provinceUiState is UIState.Success) {
        provinceList.value = provinceUiState.data
    }
    val cityUiState = authViewModel.getCitiesUIState.collectAsStateWithLifecycle().value
    if (cityUiState is UIState.Success) {
        cityList.value = cityUiState.data
    }
    val barangayUiState = authViewModel.getBarangaysUIState.collectAsStateWithLifecycle().value
    if (barangayUiState is UIState.Success) {
        barangayList.value = barangayUiState.data
    }

    val updateProfileUiState = authViewModel.updateProfileUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )

    // Both the verify and the send effects write the same progress flag, so the Verify spinner
    // reflects whichever request changed last.
    LaunchedEffect(key1 = verifyPhoneUiState.value) {
        when (verifyPhoneUiState.value) {
            is UIState.Error -> {
                verifyPhoneProgressState.value = false
            }

            is UIState.Loading -> verifyPhoneProgressState.value = true
            is UIState.Success -> {// OTP verified Successfully
                verifyPhoneProgressState.value = false
                // Setting this flag hides the first Verify branch and allows the verified icon
                // when the text matches verifiedTempCellNo.
                isCellNoVerified.value = true
            }

            else -> verifyPhoneProgressState.value = false
        }
    }

    // showSnackbar suspends inside this effect until the snackbar is dismissed, or until a new
    // send state cancels the effect.
    LaunchedEffect(key1 = sendPhoneOtpUiState.value) {
        when (val uiState = sendPhoneOtpUiState.value) {
            is UIState.Loading -> verifyPhoneProgressState.value = true
            is UIState.Error -> {
                verifyPhoneProgressState.value = false
                snackBarHostState.showSnackbar(uiState.message)
            }

            is UIState.Success -> {
                verifyPhoneProgressState.value = false
                // The send response becomes the reference number for the verified-icon check, and
                // verifyMobile receives the field's current trimmed text.
                verifiedTempCellNo.value = uiState.data
                verifyMobile(mobileNoState.value.text.trim())
            }

            else -> verifyPhoneProgressState.value = false
        }
    }

    // Only Success and Error act; Loading does nothing, and the update button's progress stays
    // false throughout.
    LaunchedEffect(key1 = updateProfileUiState.value) {
        when (val uiState = updateProfileUiState.value) {
            is UIState.Loading -> {}
            is UIState.Success -> {
                val message = ctx.getString(R.string.profile_updated_successfully)
                showToast(ctx, message)
                // After a successful update the screen shows a toast and leaves through
                // navigateBack.
                navigateBack()
            }

            is UIState.Error -> {
                val message = uiState.message
                // The snackbar is launched in the screen's scope, not the effect's, so a later
                // state change does not cancel it.
                coroutineScope.launch { snackBarHostState.showSnackbar(message) }
            }

            else -> {}
        }
    }

    // The header is emitted before the card, into whatever layout hosts this screen.
    HeaderWithText(
        text = stringResource(R.string.my_profile)
    )

    CardSurface {
        // The form scrolls as one column with 8dp between items, so the fixed paddings below add
        // extra gaps.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            CustomTitleText(
                text = stringResource(R.string.first_name),
                isRequired = true,
                modifier = Modifier.padding(top = 16.dp)
            )
            CustomTextFieldText(
                state = firstNameState,
                placeHolder = stringResource(R.string.first_name)
            )

            CustomTitleText(
                text = stringResource(R.string.middle_name),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            CustomTextFieldText(
                state = middleNameState,
                placeHolder = stringResource(R.string.middle_name)
            )

            CustomTitleText(
                text = stringResource(R.string.last_name),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            CustomTextFieldText(
                state = lastNameState,
                placeHolder = stringResource(R.string.last_name)
            )

            // Gender and Birth Date
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Gender Selector
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(IntrinsicSize.Min),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    CustomTitleText(
                        text = stringResource(R.string.gender),
                        isRequired = true,
                        modifier = Modifier
                    )
                    // The shown value is the gender whose key matches the stored gender, ignoring
                    // case. With no match the value is null, and a selection goes to genderChanged
                    // with userData.
                    autoCompleteDropDown(
                        list = genders,
                        hint = stringResource(id = R.string.gender),
                        value = genders.find { item ->
                            item.key.equals(
                                userData.value.gender,
                                ignoreCase = true
                            )
                        }?.name,
                        getValue = GenderNameMapper,
                        selected = {
                            genderChanged(userData, it)
                        })
                }

                // Birth Date
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(IntrinsicSize.Min),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    CustomTitleText(
                        text = stringResource(R.string.birth_date),
                        isRequired = true,
                        modifier = Modifier
                    )
                    ClickableBorderedText(
                        modifier = Modifier.clickable {
                            // BirthDatePickerAction is built and then invoked at once with the
                            // trailing (). It receives birthDateState, and the text below shows
                            // that state's value.
                            BirthDatePickerAction(
                                context = ctx,
                                birthDate = birthDateState
                            )()
                        },
                        text = birthDateState.value,
                        label = stringResource(R.string.date_of_birth),
                    )
                }
            }

            CustomTitleText(
                text = stringResource(R.string.province),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            // The shown province is the one whose id equals provinceID, or null when the list is
            // empty or has no match. The city and barangay dropdowns below fall back to "".
            autoCompleteDropDown(
                list = provinceList.value,
                hint = stringResource(id = R.string.select),
                value = provinceList.value.find { item ->
                    item.id == userData.value.provinceID
                }?.name,
                getValue = { provincePicked(it) },
                selected = {
                    provinceChanged(userData, it)
                })

            CustomTitleText(
                text = stringResource(R.string.city),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            autoCompleteDropDown(
                list = cityList.value,
                hint = stringResource(id = R.string.select),
                value = cityList.value.find { item ->
                    item.id == userData.value.cityID
                }?.city ?: "",
                getValue = { cityPicked(it) },
                selected = {
                    cityChanged(userData, it)
                })

            CustomTitleText(
                text = stringResource(R.string.barangay),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            // This list is filled by the cityID-keyed effect, so it follows whichever city is
            // currently selected.
            autoCompleteDropDown(
                list = barangayList.value,
                hint = stringResource(id = R.string.select),
                value = barangayList.value.find { item ->
                    item.id == userData.value.barangayID
                }?.barangay ?: "",
                getValue = { barangayPicked(it) },
                selected = {
                    barangayChanged(userData, it)
                })

            CustomTitleText(
                text = stringResource(R.string.details_address),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            CustomTextFieldText(
                state = unitNoState,
                placeHolder = stringResource(R.string.details_address)
            )

            CustomTitleText(
                text = stringResource(R.string.mobile_no),
                isRequired = true,
                modifier = Modifier
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // animateContentSize eases the field's size change over 500ms when the trailing
                // button or icon appears or disappears. Its 0.75 weight shares the row with a
                // 0.25-weight button.
                CKPhoneTextField(
                    modifier = Modifier
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 500,
                                easing = LinearOutSlowInEasing
                            )
                        )
                        .weight(0.75f),
                    state = mobileNoState,
                    placeHolder = stringResource(R.string.mobile_number)
                )
                // Three cases pick the trailing control. With 11 or more characters and no
                // verification, Verify is shown. If the text equals verifiedTempCellNo and is
                // verified, the icon is shown. If the text differs from it and has more than 10
                // characters, Verify is shown again. For example, changing a verified
                // "09171234567" to "09171234568" brings back Verify, and trimming to 10 characters
                // shows nothing.
                if (mobileNoState.value.text.length > 10 && !isCellNoVerified.value) {
                    RoundedButtonWithProgress(
                        modifier = Modifier.weight(0.25f),
                        buttonText = stringResource(id = R.string.verify),
                        progress = verifyPhoneProgressState.value
                    ) {
                        // MyProfileSendOtp returns a function that is invoked immediately with the
                        // phone field state. Its outcome arrives through sendOtpState.
                        MyProfileSendOtp(authViewModel, mobileNoState)()
                    }
                } else if (mobileNoState.value.text == verifiedTempCellNo.value && isCellNoVerified.value) {
                    Image(
                        painter = painterResource(id = R.drawable.phone_verified),
                        contentDescription = ""
                    )
                } else if (mobileNoState.value.text != verifiedTempCellNo.value && mobileNoState.value.text.length > 10) {
                    RoundedButtonWithProgress(
                        modifier = Modifier.weight(0.25f),
                        buttonText = stringResource(id = R.string.verify),
                        progress = verifyPhoneProgressState.value
                    ) {
                        MyProfileSendOtp(authViewModel, mobileNoState)()
                    }
                }
            }

            // Order Status Updates
            Text(
                text = stringResource(R.string.order_status_updates),
                style = MaterialTheme.typography.h1.copy(
                    fontSize = 12.sp
                ),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .basicMarquee(),
                color = black,
                maxLines = 1
            )

            // Each recomposition renders the email field from emailState, so its text survives
            // scrolling and recomposition.
            CustomTitleText(
                text = stringResource(R.string.email),
                isRequired = true,
                modifier = Modifier.padding(top = 2.dp)
            )
            CustomTextFieldText(
                state = emailState,
                placeHolder = stringResource(R.string.email)
            )

            // A new change handler is built on each recomposition around the news checkbox state.
            CustomCheckboxWithText(
                checked = newsUpdateCheckState.value,
                onCheckedChange = MyProfileNewsCheckBox(newsUpdateCheckState),
                text = stringResource(R.string.yes_please_notify_me),
                textColor = Color.Black,
                fontSize = 14.sp
            )

            // progress is fixed to false, so this button never shows a spinner while the update
            // runs.
            RoundedButtonWithProgress(
                modifier = Modifier.padding(vertical = 10.dp),
                buttonText = stringResource(id = R.string.update_profile),
                progress = false
            ) {
                // Every field state, userData and the snackbar host go to updateProfile. Success
                // or failure comes back only through updateProfileUIState and the effect above.
                updateProfile(
                    firstNameState,
                    middleNameState,
                    lastNameState,
                    mobileNoState,
                    unitNoState,
                    emailState,
                    newsUpdateCheckState,
                    ctx,
                    coroutineScope,
                    authViewModel,
                    userData,
                    birthDateState,
                    snackBarHostState
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                color = dividerGray,
                thickness = 1.dp
            )

            BoldText(
                text = stringResource(R.string.delete_account),
                color = textBlack,
                fontSize = 14.sp
            )
            RegularText(text = stringResource(R.string.if_you_delete_your_account))

            // This checkbox alone controls whether the delete button below is enabled through its
            // condition.
            CustomCheckboxWithText(
                checked = deleteAccountConfirmation.value,
                onCheckedChange = {
                    deleteAccountConfirmation.value = it
                },
                text = stringResource(R.string.i_confirm_to_delete_my_account),
                textColor = Color.Black,
                fontSize = 14.sp
            )

            // A remembered interaction source, given a primaryBlue ripple indication, tints the
            // button's touch feedback.
            RoundedFadedButtonWithProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .indication(
                        remember { MutableInteractionSource() },
                        ripple(color = primaryBlue)
                    ),
                buttonText = stringResource(R.string.delete),
                condition = deleteAccountConfirmation.value
            ) {
                // The deletion itself is left to the caller's onDeleteAccount.
                onDeleteAccount()
            }
        }
    }
}

/**
 * Function to validate form data
 * @return Pair<Boolean, String> where:
 * - First element indicates if validation passed
 * - Second element contains the error message if validation failed
 */
fun Context.checkValidation(customer: Customer): Pair<Boolean, String> {
    // The checks run top to bottom and stop at the first failure. For example, a customer with an
    // empty fname and a null provinceID gets only the first-name message. The middle name is not
    // checked.
    return when {
        RegExp.chkEmpty(customer.fname) -> {
            Pair(false, getString(R.string.first_name_required))
        }

        RegExp.chkEmpty(customer.lname) -> {
            Pair(false, getString(R.string.last_name_required))
        }

        RegExp.chkEmpty(customer.gender) -> {
            Pair(false, getString(R.string.gender_required))
        }

        RegExp.chkEmpty(customer.bday) -> {
            Pair(false, getString(R.string.date_of_birth_required))
        }

        // Province, city and barangay are only checked for null here, not for whether the ids
        // exist in the loaded lists.
        customer.provinceID == null -> {
            Pair(false, getString(R.string.province_is_required))
        }

        customer.cityID == null -> {
            Pair(false, getString(R.string.city_required))
        }

        customer.barangayID == null -> {
            Pair(false, getString(R.string.barangay_required))
        }

        RegExp.chkEmpty(customer.streetNo) -> {
            Pair(false, getString(R.string.address_required))
        }

        // The email is passed to isValidEmail as it is, including null. The mobile number below is
        // turned from null into "" first.
        !RegExp.isValidEmail(customer.email) -> {
            Pair(false, getString(R.string.email_required))
        }

        // Mobile validity is checked last, so any earlier missing field is reported before a bad
        // phone number.
        !RegExp.isValidPhone(customer.mobileNo ?: "") -> {
            Pair(false, getString(R.string.mobile_required))
        }

        else -> Pair(true, "All Valid")
    }
}
