/*
 * Builds the checkout screen as a sequence of lazy-list entries: the address header, promo
 * details, one row per gift item, points, tip and payment-method inputs, card choices, dialogs and
 * finally one row per ordered product. LazyColumnContent implements Function1<LazyListScope,
 * Unit>, so an instance can be handed to a LazyColumn as its content. Every field is a Compose
 * state object shared with the calling screen. The composables here both read these states and
 * write them from click callbacks, so a change made in one section, such as picking a payment
 * method, recomposes the other sections that read it.
 */
package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calrerio.app.FitImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.RoundedFadedButtonWithProgress
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Address
import com.calrerio.app.model.Card
import com.calrerio.app.model.GiftItem
import com.calrerio.app.model.Product
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.components.CKTextField
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.util.AppConstants
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.OrderTitleText
import com.calrerio.app.util.OrderValueText
import com.calrerio.app.util.getCurrencyAmount
import java.io.File
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the checkout screen's lazy column.
 */
class LazyColumnContent(private val giftItems: SnapshotStateList<GiftItem>, private val cardList:  SnapshotStateList<Card>, private val ordersList:  SnapshotStateList<Product>, private val addressItem: MutableState<Address?>, private val navController : NavController, private val promoCode:  MutableState<TextFieldValue>, private val orderHeader: MutableState<RecordHeader?>,
                        private val context: Context, private val delFeeType: MutableState<String>, private val gcPlusVoucher:  MutableState<String>, private val totalDiscountValue: MutableState<String>, private val isPromoApplied: MutableState<Boolean>, private val homeViewModel: HomeViewModel,
                        private val appliedVouchers:  SnapshotStateList<String>, private val ckPoints: MutableState<TextFieldValue>, private val driversTip: MutableState<TextFieldValue>, private val paymentList: SnapshotStateList<PaymentMethod>,
                        private val myPoints: MutableState<String?>,private val isCKPointsApplied: MutableState<Boolean>, private val totalAmount: MutableState<String>, private val isPaymentSelected: MutableState<Boolean>,
                        private val selectedPayment: MutableState<PaymentMethod?>, private val payDefault: PaymentMethod,
                        private val selectedPayMethodAccount: MutableState<PaymentMethod?>, private val showFile: MutableState<Boolean>, private val file: MutableState<File?>, private val changeForCod : MutableState<TextFieldValue>,
                        private val selectedCardId : MutableState<Int?>, private val isAddNewCard : MutableState<Boolean>, private val saveCardCheck : MutableState<Boolean>,
                        private val isLoading: MutableState<Boolean>, private val dialogState : MutableState<Triple<OrderAction,Boolean,String>>,
                        private val selectedImageUri : MutableState<Uri?>,
                        private val payMethodAccountList : MutableState<List<PaymentMethod>>, private val coroutineScope: CoroutineScope, private val snackState : SnackbarHostState):
    Function1<LazyListScope, Unit> {
    // Entries appear on screen in the order they are added here. Each section reads the shared
    // state afresh whenever the list content is rebuilt.
    override fun invoke(lazyColumn: LazyListScope) {
        val userInfo = addressItem.value
        // Elvis binds tighter than ==, so this compares (deliveryType or "") with "DELIVERY". A
        // missing address therefore gives false rather than null.
        val areEqual = userInfo?.deliveryType ?: "" == "DELIVERY"
        //AddressSection
        lazyColumn.item {
            HeaderItemContent(addressItem, navController)
        }
        //PromoSection(Promo etc)
        lazyColumn.item {
            // The helper is constructed with the shared state and then called at once with this
            // item's scope.
            CheckoutDetailsItemContent(promoCode, orderHeader, areEqual,context,delFeeType, gcPlusVoucher,totalDiscountValue,isPromoApplied, homeViewModel, appliedVouchers, giftItems)(this)
        }
        //GiftSection
        lazyColumn.itemsIndexed(giftItems) { index, giftItem ->
            CheckoutDetailsGiftItemContent(giftItems, appliedVouchers, giftItems, homeViewModel, orderHeader)(this, index)
        }
        //PaymentSection
        lazyColumn.item {
            PaymentItemContent(ckPoints, driversTip, paymentList, myPoints, isCKPointsApplied, homeViewModel, orderHeader, totalAmount, isPaymentSelected, selectedPayment, payDefault, selectedPayMethodAccount,showFile, file, changeForCod)
        }
        //PaymentOptionsSection
        lazyColumn.item {
            PaymentOptionsContent(selectedPayment,selectedCardId,isAddNewCard)
        }
        //CardSection
        lazyColumn.items(cardList) { card ->
            if (selectedPayment.value?.payMethodId == AppConstants.CREDIT_DEBIT_CARD && !isAddNewCard.value) {
                // The row gets the currently selected id so it can show its own selection state.
                // Tapping it writes that card's id back to the shared state, which recomposes the
                // other card rows.
                SelectPaymentCard(selectedCardId.value, card) { selectedCardId.value = it }
            }
        }
        //Dialogs
        lazyColumn.item {
            // The dialogs item receives the loading, dialog, payment and file state so that order
            // actions can update this screen and report results through the snackbar host.
            CheckoutDetailsItemLambda(isLoading, dialogState, orderHeader, selectedPayment, isAddNewCard, saveCardCheck,selectedPayMethodAccount,payDefault, context,selectedImageUri, file,showFile,  homeViewModel, payMethodAccountList, coroutineScope, snackState,changeForCod, isPaymentSelected, selectedCardId, navController)(this)
        }
        //OrderSection
        lazyColumn.items(ordersList) { order ->
            orderContent(order)
        }
    }
}

/**
 * Shows the delivery or pick-up title above the address card, and the address card links back
 * toward the cart.
 */
@Composable
private fun HeaderItemContent(addressItem: MutableState<Address?>, navController: NavController) {
    // When no address is loaded, nothing is emitted for this section.
    addressItem.value?.let { address ->
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            CustomTitleText(
                stringResource(if (address.deliveryType == "DELIVERY") R.string.delivery_address else R.string.pick_up)
            )
            AddressCard(address, CheckoutDetailsNavigateToCart(navController))
        }
    }
}

/**
 * Renders the points entry with its apply/remove button, the driver's tip field, the order total,
 * the payment-method picker and, for cash on delivery only, the change-for field.
 */
@Composable
private fun PaymentItemContent(
    ckPoints: MutableState<TextFieldValue>,
    driversTip: MutableState<TextFieldValue>,
    paymentList: SnapshotStateList<PaymentMethod>,
    myPoints: MutableState<String?>,
    isCKPointsApplied: MutableState<Boolean>,
    homeViewModel: HomeViewModel,
    orderHeader: MutableState<RecordHeader?>,
    totalAmount: MutableState<String>,
    isPaymentSelected: MutableState<Boolean>,
    selectedPayment: MutableState<PaymentMethod?>,
    payDefault: PaymentMethod,
    selectedPayMethodAccount: MutableState<PaymentMethod?>,
    showFile: MutableState<Boolean>,
    file: MutableState<File?>,
    changeForCod: MutableState<TextFieldValue>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // A null balance is shown as "0".
        CustomTitleText(stringResource(R.string.available_calrerio_points) + ": " + (myPoints.value ?: "0"))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            CKTextField(
                state = ckPoints,
                placeHolder = stringResource(R.string.enter_ck_points),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                isEnabled = !isCKPointsApplied.value,
                modifier = Modifier.weight(1f)
            )
            // The entered-points text being non-empty is passed as the button's condition. The
            // label switches between remove and apply according to isCKPointsApplied, which also
            // locks the text field while points are applied.
            RoundedFadedButtonWithProgress(
                modifier = Modifier.wrapContentWidth(),
                buttonText = stringResource(if (isCKPointsApplied.value) R.string.remove else R.string.apply),
                condition = ckPoints.value.text.isNotEmpty()
            ) {
                // A missing order header sends empty soID and soNo strings instead of skipping the
                // call. The same entered text is used to remove points as to apply them.
                val header = orderHeader.value
                if (isCKPointsApplied.value) {
                    homeViewModel.removeCKPoints(header?.soID ?: "", header?.soNo ?: "", ckPoints.value.text)
                } else {
                    homeViewModel.applyCKPoints(header?.soID ?: "", header?.soNo ?: "", ckPoints.value.text)
                }
            }
        }
        CustomTitleText(stringResource(R.string.driver_s_tip))
        CustomTextFieldText(state = driversTip, placeHolder = stringResource(R.string.driver_s_tip), keyType = KeyboardType.Number)
        // If the formatted total does not parse as a number, the row falls back to an amount of
        // 0.0.
        OrderRow(stringResource(R.string.total), getCurrencyAmount(totalAmount.value.formatPrice().toDoubleOrNull() ?: 0.0))
        CustomTitleText(stringResource(R.string.payment_method), true)
        autoCompleteDropDown(
            list = paymentList,
            hint = stringResource(R.string.select_payment_method),
            value = selectedPayment.value?.paymentMethod,
            getValue = { it.paymentMethod ?: "" }
        ) {
            // Choosing a method resets every value that depends on the previous one. The account
            // goes back to payDefault, the attached file is cleared and its preview hidden, so
            // proof from an earlier method cannot carry over.
            selectedPayment.value = it
            isPaymentSelected.value = true
            selectedPayMethodAccount.value = payDefault
            file.value = null
            showFile.value = false
            // Only G-Cash, online mobile fund transfer and over-the-counter bank deposit request
            // an account list from the view model. Other methods leave the account at payDefault.
            if (it.payMethodId in listOf(AppConstants.G_CASH, AppConstants.ONLINE_MOBILE_FUND_TRANSFER, AppConstants.OVER_THE_COUNTER_BANK_DEPOSIT)) homeViewModel.getPayMethodAccounts(it.payMethodId ?: "")
        }
        // The change-for-cash field exists only while cash on delivery is selected. Its typed
        // value stays in changeForCod even after the field is hidden.
        if (selectedPayment.value?.payMethodId == AppConstants.CASH_ON_DELIVERY_COD) {
            CustomTitleText(stringResource(R.string.bring_change_for))
            CustomTextFieldText(state = changeForCod, placeHolder = stringResource(R.string.bring_change_for), keyType = KeyboardType.Number)
        }
    }
}

/**
 * Shows the saved-cards header with a toggle between saved cards and the new-card form, only while
 * the card payment method is chosen.
 */
@Composable
private fun PaymentOptionsContent(
    selectedPayment: MutableState<PaymentMethod?>,
    selectedCardId: MutableState<Int?>,
    isAddNewCard: MutableState<Boolean>
) {
    if (selectedPayment.value?.payMethodId == AppConstants.CREDIT_DEBIT_CARD) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CustomTitleText(stringResource(R.string.saved_cards))
            // The button label names the mode you would switch to: "saved cards" while adding a
            // new card, otherwise "add new card".
            WhiteRoundedButton(buttonText = stringResource(if (isAddNewCard.value) R.string.saved_cards else R.string.add_new_card)) {
                isAddNewCard.value = !isAddNewCard.value
                // Clearing the selection on every toggle prevents a saved card chosen earlier from
                // remaining selected while a new card is being entered, or the reverse.
                selectedCardId.value = null
            }
        }
    }
}

/**
 * Draws one ordered product as a thumbnail, its name, a quantity-times-unit-price line and the
 * line amount on the right.
 */
@Composable
private fun orderContent(order: Product) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null image URL is passed as an empty string, and the image composable handles the
        // placeholder.
        FitImageFromURLWithPlaceHolder(Modifier.size(48.dp), order.imageUrl ?: "")
        Column(modifier = Modifier.weight(1f)) {
            OrderValueText(order.displayName.orEmpty())
            // For example, qty 2 with a price that parses to 150.0 shows "2 x " followed by the
            // currency-formatted 150.0. A null qty shows 0, and an unparsable price shows the
            // formatted 0.0.
            OrderTitleText("${order.qty ?: 0} x ${getCurrencyAmount(order.price?.formatPrice()?.toDoubleOrNull() ?: 0.0)}")
        }
        // The line amount is taken from order.amount as given, not computed from qty times price,
        // so the two figures may differ if the data disagrees.
        OrderValueText(getCurrencyAmount(order.amount?.formatPrice()?.toDoubleOrNull() ?: 0.0))
    }
}
