/*
 * Shows the checkout step for an order and keeps every editable checkout value (promo code, CK
 * points, vouchers, tip, payment choice, card, address, totals) in remembered Compose state for
 * the life of the screen. Each view-model result stream is collected into a State and handled by a
 * LaunchedEffect keyed on its current value, and those effects are the only place these streams
 * write back into the local state. Most of the effects flip one shared loading flag and show
 * errors in one shared snackbar host. The local MutableState objects themselves are then handed to
 * LazyColumnContent, so the content can both read and change them. Two dialogs (a reservation
 * reminder and a cancel/add-more confirmation) are drawn above the list whenever their flags are
 * set.
 */
package com.calrerio.app.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.calrerio.app.R
import com.calrerio.app.formatPrice
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.Address
import com.calrerio.app.model.Card
import com.calrerio.app.model.GiftItem
import com.calrerio.app.model.Product
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.ErrorRed
import com.calrerio.app.util.showToast

import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.launch

// Checkout screen: collects the view-model states, keeps the screen's local state,
// runs the effects that react to state changes, and lays out the content.
@Composable
fun CheckoutDetails(
    navController: NavController,
    homeViewModel: HomeViewModel,
    authViewModel: AuthViewModel,
    onPaymentSuccessful: (String) -> Unit,
    viewPayment: (String) -> Unit,
) {

    // Read once below to seed myPoints; nothing else in this function reads it again.
    val menuUiState = authViewModel.menuUIState.collectAsStateWithLifecycle()
    val dialogStateReminder = remember { mutableStateOf(false) }
    val snackState = LocalSnackBarHostState.current
    val isLoading = LocalIsLoading.current
    val scope = rememberCoroutineScope()
    // Typed promo text; it is filled from the order header on load and cleared only by a
    // successful promo removal.
    var promoCode = remember { mutableStateOf(TextFieldValue("")) }
    val isPromoApplied = remember { mutableStateOf(false) }
    val ordersList = remember { mutableStateListOf<Product>() }
    var ckPoints = remember { mutableStateOf(TextFieldValue("")) }
    var isCKPointsApplied = remember { mutableStateOf(false) }
    // Starts with one entry built from an empty string and false, and the header's gift checks are
    // appended after it, so that first entry always stays at index 0.
    val giftItems = remember { mutableStateListOf<GiftItem>(GiftItem("", false)) }
    val driversTip = remember { mutableStateOf(TextFieldValue("")) }
    val isDriversTipAdded = remember { mutableStateOf(false) }
    // Amount due as text; the address, CK point, voucher and promo effects each overwrite it, so
    // the most recent successful response decides what is shown.
    val totalAmount = remember { mutableStateOf("") }
    // Holds the combined gift check and discount figure; it is first computed from the header and
    // later replaced by ttlPromo from voucher and promo responses.
    val gcPlusVoucher = remember { mutableStateOf("") }
    val totalDiscountValue = remember { mutableStateOf("") }
    // remember has no key, so this keeps the balance from the first composition even if
    // menuUiState later changes; only the CK points apply and remove effects update it afterwards.
    val myPoints = remember { mutableStateOf(menuUiState.value.userData?.currentCkPoints) }
    val delFeeType = remember { mutableStateOf("") }
    // Voucher codes currently applied; they are added on apply success, removed on remove success,
    // and seeded from the header's gift checks.
    val appliedVouchers = remember { mutableStateListOf<String>() }
    val paymentList = remember { mutableStateListOf<PaymentMethod>() }
    // Built on every recomposition, but the two selection states below keep whichever instance
    // they were first created with.
    val payDefault = PaymentMethod("Select Payment Method")
    val selectedPayment = remember { mutableStateOf<PaymentMethod?>(payDefault) }
    val selectedPayMethodAccount = remember { mutableStateOf<PaymentMethod?>(payDefault) }
    val payMethodAccountList = remember { mutableStateOf<List<PaymentMethod>>(listOf()) }
    val isPaymentSelected = remember { mutableStateOf(false) }
    // First is the action the confirmation dialog is for, second is whether it is visible, and
    // third is the order id passed to cancelOrder or addMoreItems and shown in the cancel text.
    val dialogState = remember {
        mutableStateOf<Triple<OrderAction, Boolean, String>>(
            Triple(
                OrderAction.NULL, false, ""
            )
        )
    }
    // Null until an image is picked; it is only passed down to the content.
    val selectedImageUri = remember { mutableStateOf<Uri?>(null) }
    val orderHeader = remember { mutableStateOf<RecordHeader?>(null) }
    val context = LocalContext.current

    // Files
    var file = remember { mutableStateOf<File?>(null) }
    // True only while the upload state is Success; every other upload state hides the file.
    val showFile = remember { mutableStateOf(false) }

    // Credit/Debit Card Payment
    val cardList = remember { mutableStateListOf<Card>() }


    // Address - data
    val addressItem = remember { mutableStateOf<Address?>(null) }

    // Change-for-cash-on-delivery text, kept as a TextFieldValue so the field's cursor and
    // selection survive recomposition.
    var changeForCod = remember { mutableStateOf(TextFieldValue("")) }

    // Null means no saved card is selected.
    val selectedCardId = remember { mutableStateOf<Int?>(null) }
    val isAddNewCard = remember { mutableStateOf(false) }
    val saveCardCheck = remember { mutableStateOf(false) }


    // Reminder dialog; it is switched on each time checkout details load successfully, and in this
    // callback only Positive closes it, because the Negative branch is empty and the negative text
    // is blank.
    if (dialogStateReminder.value) {
        ConfirmationDialog(
            dialogState = dialogStateReminder,
            title = stringResource(R.string.all_the_items_in_your_kart_have_been_reserved_for_you_within_an_8_hour_period),
            description = stringResource(R.string.please_complete_the_checkout_and_payment_process_to_avoid_cancellation_of_your_order),
            positiveText = stringResource(R.string.got_it),
            negativeText = "",
            imageResourceId = R.drawable.timer_
        ) { userAction ->
            when (userAction) {
                UserAction.Positive -> {
                    dialogStateReminder.value = false
                }

                UserAction.Negative -> {
                }
            }
        }
    }


    // Each text, colour and icon below is chosen from the same action; any action other than
    // ADD_MORE or CANCEL gives empty strings and icon 0.
    if (dialogState.value.second) {
        val title = with(dialogState.value.first) {
            when (this) {
                OrderAction.ADD_MORE -> stringResource(R.string.reminders)
                OrderAction.CANCEL -> stringResource(R.string.cancel_order)
                else -> ""

            }
        }
        val titleColor = with(dialogState.value.first) {
            when (this) {
                OrderAction.CANCEL -> ErrorRed
                else -> Blue15
            }
        }
        val description = with(dialogState.value.first) {
            when (this) {
                OrderAction.ADD_MORE -> stringResource(R.string.place_order_description)
                // For example, CANCEL with third "SO1" yields the question followed by a newline
                // and "Order No. SO1".
                OrderAction.CANCEL -> "Are you sure to cancel this order? \nOrder No. ${dialogState.value.third}"
                else -> ""

            }
        }
        val positiveButton = with(dialogState.value.first) {
            when (this) {
                OrderAction.ADD_MORE -> "Proceed"
                OrderAction.CANCEL -> stringResource(R.string.yes_cancel_it)

                else -> ""
            }
        }
        val negativeButtonText = with(dialogState.value.first) {
            when (this) {
                OrderAction.ADD_MORE -> stringResource(R.string.no_thanks)
                OrderAction.CANCEL -> stringResource(R.string.no_thanks)
                else -> ""
            }
        }
        val icon = with(dialogState.value.first) {
            when (this) {
                OrderAction.ADD_MORE -> R.drawable.ic_checkout_icon
                OrderAction.CANCEL -> R.drawable.ic_sure_to_delete
                else -> 0
            }
        }

        // The dialog gets a fresh state holding the visible flag, but whether it is drawn at all
        // is decided by the outer check on dialogState.second, so closing it means resetting
        // dialogState.
        ConfirmationDialog(
            dialogState = remember { mutableStateOf(dialogState.value.second) },
            title = title,
            titleColor = titleColor,
            description = description,
            positiveText = positiveButton,
            negativeText = negativeButtonText,
            imageResourceId = icon
        ) { userAction ->
            when (userAction) {
                UserAction.Positive -> {
                    // Each branch calls the view model and then resets the triple at once, so the
                    // dialog closes while the request runs; its outcome then arrives through the
                    // add-more and cancel effects below.
                    when (dialogState.value.first) {
                        OrderAction.CANCEL -> {
                            homeViewModel.cancelOrder(dialogState.value.third)
                            dialogState.value = Triple(OrderAction.NULL, false, "")
                        }

                        OrderAction.ADD_MORE -> {
                            homeViewModel.addMoreItems(dialogState.value.third)
                            dialogState.value = Triple(OrderAction.NULL, false, "")
                        }

                        else -> {
                            dialogState.value = Triple(OrderAction.NULL, false, "")
                        }
                    }
                }

                UserAction.Negative -> {
                    dialogState.value = Triple(OrderAction.NULL, false, "")
                }
            }
        }
    }

    // Given Idle as the initial value, so the effect below first sees Idle and clears the loading
    // flag until the view model emits.
    val addMoreResponse = homeViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    // The effect restarts only when the collected value changes, so a repeat of an equal value is
    // not handled a second time.
    LaunchedEffect(addMoreResponse.value) {
        when (val response = addMoreResponse.value) {
            is UIState.Error -> {
                isLoading.value = false
                // showSnackbar suspends inside this effect's coroutine, so a change of this state
                // while the message is up cancels it along with the effect.
                snackState.showSnackbar(response.message)
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Popping up to the graph id inclusively empties the whole back stack, so Back
                // from Home cannot return to this checkout.
                navController.navigate(Destination.Home.route) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
                // navigate does not suspend, so the reset and the toast still run in this same
                // pass even though the screen is about to leave composition.
                homeViewModel.resetAddMoreItemsState()
                showToast(context, context.getString(R.string.kart_updated))

            }

        }
    }

    val cancelOrderResponse = homeViewModel.cancelOrderUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    LaunchedEffect(cancelOrderResponse.value) {
        when (val response = cancelOrderResponse.value) {
            is UIState.Error -> {
                isLoading.value = false
                snackState.showSnackbar(response.message)
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Same navigation as add-more: the back stack is cleared to Home before the cancel
                // state is reset and the toast is shown.
                navController.navigate(Destination.Home.route) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
                homeViewModel.resetCancelItemsState()
                showToast(context, context.getString(R.string.order_cancelled_successfully))

            }
        }
    }

    //get cards
    val getCardState = homeViewModel.getCardsUIState.collectAsStateWithLifecycle()
    LaunchedEffect(getCardState.value) {
        when (val response = getCardState.value) {
            is UIState.Success -> {
                // The list is replaced rather than appended to, so repeated successes leave
                // exactly the cards from the latest response.
                cardList.clear()
                cardList.addAll(response.data)
            }

            else -> {}
        }
    }

    val uploadPicState = homeViewModel.uploadImageUIState.collectAsStateWithLifecycle()
    LaunchedEffect(uploadPicState.value) {
        when (val response = uploadPicState.value) {
            is UIState.Success -> {
                showFile.value = true
            }

            is UIState.Error -> {
                showFile.value = false
                // Launched in the remembered scope instead of the effect, so the snackbar is not
                // cut short when the upload state changes again and restarts this effect.
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            else -> {
                showFile.value = false
            }
        }
    }

    // Loading checkout details seeds most of the local state from the order header and then
    // triggers the payment-method and card requests.
    val checkoutDetailsUIState = homeViewModel.checkoutUiState.collectAsStateWithLifecycle()
    LaunchedEffect(checkoutDetailsUIState.value) {
        when (val response = checkoutDetailsUIState.value) {
            is UIState.Success -> {
                val response = response.data
                // The header is stored before the requests below so they can read its soID.
                orderHeader.value = response.recordHeader
                homeViewModel.getPaymentMethods(orderHeader.value?.soID ?: "")
                homeViewModel.getCard()
                // Cleared before filling so each success shows only the latest record details; a
                // null list adds nothing.
                ordersList.clear()
                ordersList.addAll(response.recordDetails ?: arrayListOf())
                // Every successful load shows the reservation reminder again.
                dialogStateReminder.value = true

                //get total discount value
                gcPlusVoucher.value = ((orderHeader.value?.gcRedeemed?.toDoubleOrNull()
                    ?: 0.0) + (orderHeader.value?.discount?.toDoubleOrNull()
                    ?: 0.0)).toString()

                // Promo Code
                if (orderHeader.value?.promoCode.isNullOrEmpty().not()) {
                    promoCode.value = TextFieldValue(orderHeader.value?.promoCode ?: "")
                    isPromoApplied.value = true
                }

                // CKPoints
                if (orderHeader.value?.ckpRedeemed.isNullOrEmpty().not()) {
                    // The redeemed value is formatted and parsed; if that fails it becomes 0.0,
                    // and after rounding to two places anything that prints as "0.00" (such as
                    // 0.004) counts as nothing redeemed and leaves the field empty, while 12.5
                    // gives "12.50" and marks points as applied.
                    val price = orderHeader.value?.ckpRedeemed?.formatPrice() ?: ""
                    val priceDouble = price.toDoubleOrNull() ?: 0.0
                    val standardizedPrice = String.format("%.2f", priceDouble)
                    if (standardizedPrice != "0.00") {
                        // The field gets the raw ckpRedeemed text, not the rounded one used only
                        // for the check.
                        ckPoints.value = TextFieldValue(orderHeader.value?.ckpRedeemed ?: "")
                        isCKPointsApplied.value = true
                    }
                }


                // Gift Vouchers (Applied)
                if (orderHeader.value?.giftChecks.isNullOrEmpty().not()) {
                    // Comma-separated checks are trimmed, so "A, B" becomes GiftItem("A", true)
                    // and GiftItem("B", true).
                    orderHeader.value?.giftChecks?.split(",")?.map { it.trim() }?.let { giftChecks ->
                        giftItems.addAll(giftChecks.map { GiftItem(it, true) })
                    }

                    // Unlike ordersList, neither giftItems nor appliedVouchers is cleared here, so
                    // each successful load appends the header's checks again.
                    orderHeader.value?.giftChecks?.split(",")?.map { it.trim() }?.let { giftChecks ->
                        appliedVouchers.addAll(giftChecks)
                    }
                }

            }

            else -> {}
        }
    }

    val addressUpdateUiState = homeViewModel.updateAddressUIState.collectAsStateWithLifecycle()
    LaunchedEffect(addressUpdateUiState.value) {
        when (val response = addressUpdateUiState.value) {
            is UIState.Error -> {
                snackState.showSnackbar(response.message)
            }

            UIState.Idle -> {}
            UIState.Loading -> {}
            is UIState.Success -> {
                // Address success sets the fee type, total and savings from the returned address;
                // blank text stands in for any missing field.
                addressItem.value = response.data
                delFeeType.value = addressItem.value?.delFeeType ?: ""
                // The reset is called before the remaining reads, which use the local response and
                // so are unaffected by it.
                homeViewModel.resetUpdateAddressState()
                totalAmount.value = addressItem.value?.amountDue ?: ""
                totalDiscountValue.value = addressItem.value?.totalSavings ?: ""
            }

            else -> {}
        }
    }

    val getPayMethodsUiState = homeViewModel.getPayMethodsUIState.collectAsStateWithLifecycle()
    LaunchedEffect(getPayMethodsUiState.value) {
        when (val response = getPayMethodsUiState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                paymentList.clear()
                // Replaced wholesale, like the card list, so the list always matches the latest
                // response.
                paymentList.addAll(response.data)
            }

            else -> {}
        }

    }

    val uiList = homeViewModel.uiList.collectAsStateWithLifecycle()
    LaunchedEffect(uiList.value) {
        when (val response = uiList.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // A new list is assigned, so readers of payMethodAccountList see the change as one
                // state write.
                payMethodAccountList.value = response.data
            }

            else -> {}
        }

    }

    val savePaymentUiState = homeViewModel.savePaymentUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    LaunchedEffect(savePaymentUiState.value) {
        when (val response = savePaymentUiState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // The success data is handed unchanged to the caller's callback; this screen does
                // no navigation of its own here.
                onPaymentSuccessful(response.data)
            }
        }
    }

    val ckPointsUIState = homeViewModel.applyCKPointsUIState.collectAsStateWithLifecycle()
    LaunchedEffect(ckPointsUIState.value) {
        when (val response = ckPointsUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // CK points success updates the totals and the point balance but leaves the typed
                // points text as it was.
                totalAmount.value = response.data.amtDue ?: ""
                myPoints.value = response.data.ck_endbal ?: ""
                isCKPointsApplied.value = true
                totalDiscountValue.value = response.data.totalSavings ?: ""
            }

            else -> {}
        }
    }

    val removeCKPointsUIState = homeViewModel.removeCKPointsUIState.collectAsStateWithLifecycle()
    LaunchedEffect(removeCKPointsUIState.value) {
        when (val response = removeCKPointsUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                totalAmount.value = response.data.amtDue ?: ""
                // Removal clears both the applied flag and the typed points, so the field starts
                // empty for the next entry.
                isCKPointsApplied.value = false
                ckPoints.value = TextFieldValue("")
                myPoints.value = response.data.ck_endbal ?: ""
                totalDiscountValue.value = response.data.totalSavings ?: ""

            }

            else -> {}
        }
    }

    val applyVoucherUIState = homeViewModel.applyVoucherUIState.collectAsStateWithLifecycle()
    LaunchedEffect(applyVoucherUIState.value) {
        when (val response = applyVoucherUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                // The reset comes first; response is a local value, so the reads after it still
                // see the success data, and nothing between them suspends.
                homeViewModel.resetApplyVoucherState()
                isLoading.value = false
                // first carries the recomputed totals and second the voucher code involved.
                totalDiscountValue.value = response.data.first.totalSavings ?: ""
                gcPlusVoucher.value = response.data.first.ttlPromo ?: ""
                totalAmount.value = response.data.first.amountDue ?: ""
                response.data.let {
                    appliedVouchers.add(it.second)
                }

            }

            else -> {}
        }
    }

    val removeVoucherUIState = homeViewModel.removeVoucherUIState.collectAsStateWithLifecycle()
    LaunchedEffect(removeVoucherUIState.value) {
        when (val response = removeVoucherUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                homeViewModel.resetRemoveVoucherState()
                isLoading.value = false
                // removeIf drops every matching entry, so with ["A", "B", "A"] removing "A" leaves
                // ["B"].
                appliedVouchers.removeIf { it == response.data.second }
                totalDiscountValue.value = response.data.first.totalSavings ?: ""
                gcPlusVoucher.value = response.data.first.ttlPromo ?: ""
                totalAmount.value = response.data.first.amountDue ?: ""
            }

            else -> {}
        }
    }

    val applyPromoUIState = homeViewModel.applyPromoUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )

    LaunchedEffect(applyPromoUIState.value) {
        when (val response = applyPromoUIState.value) {
            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Error -> {
                isLoading.value = false
                // The current snackbar is dismissed first so the new error is not left waiting
                // behind a message that is already showing.
                snackState.currentSnackbarData?.dismiss()
                snackState.showSnackbar(response.message)
                // Because showSnackbar suspends until the message is gone, this reset runs only
                // after the error has been shown.
                homeViewModel.resetApplyPromoState()
            }

            is UIState.Success -> {
                homeViewModel.resetApplyPromoState()
                isLoading.value = false
                // Promo success keeps the typed code and marks it applied; the totals, fee type
                // and promo figure come from the response.
                isPromoApplied.value = true
                totalDiscountValue.value = response.data.totalSavings ?: ""
                delFeeType.value = response.data.delFeeType ?: ""
                gcPlusVoucher.value = response.data.ttlPromo ?: ""
                totalAmount.value = response.data.amountDue ?: ""
            }
        }
    }

    val removePromoUIState = homeViewModel.removePromoUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    LaunchedEffect(removePromoUIState.value) {
        when (val response = removePromoUIState.value) {
            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            is UIState.Success -> {
                homeViewModel.resetRemovePromoState()
                isLoading.value = false
                isPromoApplied.value = false
                // Removal clears the typed code along with the applied flag.
                promoCode.value = TextFieldValue("")
                totalDiscountValue.value = response.data.totalSavings ?: ""
                delFeeType.value = response.data.delFeeType ?: ""
                gcPlusVoucher.value = response.data.ttlPromo ?: ""
                totalAmount.value = response.data.amountDue ?: ""
            }
        }
    }

    val creditCardPaymentUIState =
        homeViewModel.creditCardPaymentUIState.collectAsStateWithLifecycle(
            initialValue = UIState.Idle
        )
    LaunchedEffect(creditCardPaymentUIState.value) {
        when (val response = creditCardPaymentUIState.value) {
            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Error -> {
                isLoading.value = false
                scope.launch {
                    snackState.showSnackbar(response.message)
                }
            }

            is UIState.Success -> {
                isLoading.value = false
                // The response is URL-encoded so it fits in one route segment; for example "a/b c"
                // becomes "a%2Fb+c".
                val response = URLEncoder.encode(response.data, StandardCharsets.UTF_8.toString())
                navController.navigate(Destination.PaymentSdkView.route + "/" + response)
            }
        }
    }

    // The list content is built by LazyColumnContent, and the result of that call is invoked with
    // this LazyListScope as its receiver.
    CardSurface {
        LazyColumn(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            // MutableState objects and state lists are passed rather than plain values, so edits
            // made in the content write straight into the state the effects above also update.
            LazyColumnContent(
                navController = navController,
                homeViewModel = homeViewModel,
                giftItems = giftItems,
                cardList = cardList,
                ordersList = ordersList,
                addressItem = addressItem,
                promoCode = promoCode,
                orderHeader = orderHeader,
                context = context,
                delFeeType = delFeeType,
                gcPlusVoucher = gcPlusVoucher,
                totalDiscountValue = totalDiscountValue,
                isPromoApplied = isPromoApplied,
                appliedVouchers = appliedVouchers,
                ckPoints = ckPoints,
                driversTip = driversTip,
                paymentList = paymentList,
                myPoints = myPoints,
                isCKPointsApplied = isCKPointsApplied,
                totalAmount = totalAmount,
                isPaymentSelected = isPaymentSelected,
                selectedPayment = selectedPayment,
                payDefault = payDefault,
                selectedPayMethodAccount = selectedPayMethodAccount,
                showFile = showFile,
                file = file,
                changeForCod = changeForCod,
                selectedCardId = selectedCardId,
                isAddNewCard = isAddNewCard,
                saveCardCheck = saveCardCheck,
                isLoading = isLoading,
                dialogState = dialogState,
                selectedImageUri = selectedImageUri,
                payMethodAccountList = payMethodAccountList,
                coroutineScope = scope,
                snackState = snackState
            )(this)
        }
    }
}
