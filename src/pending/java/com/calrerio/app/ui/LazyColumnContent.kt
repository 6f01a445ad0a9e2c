package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.Address
import com.calrerio.app.model.Card
import com.calrerio.app.model.GiftItem
import com.calrerio.app.model.Product
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import java.io.File
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the checkout screen's lazy column.
 */
class LazyColumnContent(private val giftItems: SnapshotStateList<GiftItem>, private val cardList:  SnapshotStateList<Card>, private val ordersList:  SnapshotStateList<Product>, private val addressItem: MutableState<Address?>, private val navController : NavController, private val promoCode:  MutableState<TextFieldValue>, private val orderHeader: MutableState<RecordHeader?>,
                        private val context: Context, private val delFeeType: MutableState<String>, private val gcPlusVoucher:  MutableState<String>, private val totalDiscountValue: MutableState<String>, private val isPromoApplied: MutableState<Boolean>, private val homeViewModel: HomeViewModel?,
                        private val appliedVouchers:  SnapshotStateList<String>, private val ckPoints: MutableState<TextFieldValue>, private val driversTip: MutableState<TextFieldValue>, private val paymentList: SnapshotStateList<PaymentMethod>,
                        private val myPoints: MutableState<String>,private val isCKPointsApplied: MutableState<Boolean>, private val totalAmount: MutableState<String>, private val isPaymentSelected: MutableState<Boolean>,
                        private val selectedPayment: MutableState<PaymentMethod>, private val payDefault: PaymentMethod,
                        private val selectedPayMethodAccount: MutableState<PaymentMethod?>, private val showFile: MutableState<Boolean>, private val file: MutableState<File?>, private val changeForCod : MutableState<TextFieldValue>,
                        private val selectedCardId : MutableState<Int?>, private val isAddNewCard : MutableState<Boolean>, private val saveCardCheck : MutableState<Boolean>,
                        private val isLoading: MutableState<Boolean>, private val dialogState : MutableState<Triple<OrderAction,Boolean,String>?>,
                        private val selectedImageUri : MutableState<Uri?>,
                        private val payMethodAccountList : MutableState<List<PaymentMethod>>, private val coroutineScope: CoroutineScope, private val snackState : SnackbarHostState):
    Function1<LazyListScope, Unit> {
    // Content of the lazy column. The order of the item calls below is the on-screen order:
    // address, promo, one row per gift, payment, payment options, one row per card, dialogs, then
    // one row per order. An empty list adds no rows.
    override fun invoke(lazyColumn: LazyListScope) {
        // Read once, so every section built in this call sees the same address.
        val userInfo = addressItem.value
        // Elvis binds tighter than ==, so this is (deliveryType ?: "") == "DELIVERY". A null
        // address or delivery type gives false, and the match is exact and case-sensitive.
        val areEqual = userInfo?.deliveryType ?: "" == "DELIVERY"
        //AddressSection
        lazyColumn.item {
            HeaderItemContent(addressItem, navController)
        }
        //PromoSection(Promo etc)
        lazyColumn.item {
            // The promo section gets the delivery flag computed above, not the address itself.
            PromoItemContent(promoCode, orderHeader, areEqual,context,delFeeType, gcPlusVoucher,totalDiscountValue,isPromoApplied, homeViewModel, appliedVouchers, giftItems)
        }
        //GiftSection
        lazyColumn.itemsIndexed(giftItems) { index, giftItem ->
            giftItemContent(index, giftItem, appliedVouchers, giftItems, homeViewModel, orderHeader)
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
            cardContent(card, selectedPayment, selectedCardId, saveCardCheck, isAddNewCard)
        }
        //Dialogs
        lazyColumn.item {
            // The dialog row receives the same state objects as the payment and card rows, so a
            // write in one is seen by the others.
            DialogItemContent(isLoading, dialogState, orderHeader, selectedPayment, isAddNewCard, saveCardCheck,selectedPayMethodAccount,payDefault, context,selectedImageUri, file,showFile,  homeViewModel, payMethodAccountList, coroutineScope, snackState,changeForCod, isPaymentSelected, selectedCardId, navController)
        }
        //OrderSection
        lazyColumn.items(ordersList) { order ->
            orderContent(order)
        }
    }
}
