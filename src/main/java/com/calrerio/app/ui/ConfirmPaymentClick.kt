/*
 * Handles the confirm-payment click. It reads the checkout screen's Compose states at the moment
 * of the click and routes to one HomeViewModel call, chosen by the selected payment method's id.
 * Card payments go either through a saved card or through a new card request, which is validated
 * first. Wallet, cash on delivery and transfer-style methods each call their own view model
 * method. When a required choice is missing, or card validation fails, a snackbar is launched in
 * the given coroutine scope instead of calling the view model.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.data.Month
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.data.Year
import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.util.AppConstants
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each dependency is a State that is read only inside invoke, so every click sees the current
 * values rather than those present at construction.
 */
internal class ConfirmPaymentClick(
    private val homeViewModel: HomeViewModel,
    private val changeForCodState: State<TextFieldValue>,
    private val cardHolderFirstNameState: State<TextFieldValue>,
    private val cardHolderLastNameState: State<TextFieldValue>,
    private val cardNumberState: State<TextFieldValue>,
    private val cardCvvState: State<TextFieldValue>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val isPaymentSelectedState: State<Boolean>,
    private val selectedPaymentState: State<PaymentMethod?>,
    private val orderHeaderState: State<RecordHeader?>,
    private val selectedCardIdState: State<Int?>,
    private val expMonthState: State<Month?>,
    private val expYearState: State<Year?>,
    private val snackState: SnackbarHostState,
    private val saveCardCheckState: State<Boolean>,
    private val selectedPayMethodAccountState: State<PaymentMethod?>,
    private val fileState: State<File?>
) : () -> Unit {
    override fun invoke() {
        // With no method selected, the click falls through to the required-method snackbar in the
        // else branch.
        if (isPaymentSelectedState.value) {
            // An id that matches none of these constants, or a null selection, runs no branch, and
            // the click does nothing.
            when (selectedPaymentState.value?.payMethodId) {
                AppConstants.CREDIT_DEBIT_CARD -> {
                    // A chosen saved card takes priority over anything typed in the card fields.
                    if (selectedCardIdState.value != null) {
                        // Without an order id the saved-card payment is not sent; the card id is
                        // passed in its string form.
                        orderHeaderState.value?.soID
                            ?.let {
                                homeViewModel.paymentFromSavedCard(
                                    it,
                                    selectedCardIdState.value.toString()
                                )
                            }
                    } else {
                        val orderId = orderHeaderState.value?.soID
                        // The request is built from the raw field texts; the expiry month and year
                        // stay null when not picked, and the order id may also be null here.
                        val cardRequest =
                            CardInfoRequest(
                                cardNumberState.value.text,
                                cardCvvState.value.text,
                                expMonthState.value?.monthNumber,
                                expYearState.value?.year,
                                orderId,
                                cardHolderFirstNameState.value.text,
                                cardHolderLastNameState.value.text
                            )
                        // checkValidation returns a pair: first says whether the request may be
                        // sent, and second is the message shown when it may not.
                        val validation = context.checkValidation(cardRequest)
                        if (validation.first) {
                            // The save-card checkbox value travels with the request.
                            homeViewModel.loadPaymentCreditCards(
                                cardRequest,
                                saveCardCheckState.value
                            )
                        } else {
                            coroutineScope.launch(
                                block = CheckoutDetailsShowSnackbar10(
                                    snackState,
                                    validation.second
                                )
                            )
                        }
                    }
                }

                // Wallet payment needs only the order id; no input is checked.
                AppConstants.PAY_WITH_MAYA -> {
                    orderHeaderState.value?.soID
                        ?.let { homeViewModel.walletPayment(it) }
                }

                AppConstants.CASH_ON_DELIVERY_COD -> {
                    // Cash on delivery runs no checks, and the change amount is sent as typed.
                    homeViewModel.savePayment(
                        orderHeaderState.value?.soID ?: "",
                        selectedPaymentState.value?.payMethodId
                            ?: "",
                        changeForCodState.value.text
                    )
                }

                // These methods need a selected account and an attached file.
                AppConstants.ONLINE_MOBILE_FUND_TRANSFER, AppConstants.OVER_THE_COUNTER_BANK_DEPOSIT, AppConstants.G_CASH -> {
                    // The account choice is checked before the proof file, so each click reports
                    // only the first missing item.
                    if (selectedPayMethodAccountState.value?.accountType.isNullOrEmpty()) {
                        coroutineScope.launch {
                            showPaymentOptionRequiredSnackbar(
                                snackState,
                                context
                            )
                        }
                    } else if (fileState.value == null) {
                        coroutineScope.launch { showPaymentProofRequiredSnackbar(snackState, context) }
                    } else {
                        // Both checks passed; the payment is saved only when an order id is
                        // present.
                        orderHeaderState.value?.soID
                            ?.let {
                                // The main method id comes from selectedPaymentState and the sub
                                // method id from the selected account.
                                homeViewModel.savePayment(
                                    soID = it,
                                    pMethodID = selectedPaymentState.value
                                        ?.payMethodId ?: "",
                                    subPayMethodID = selectedPayMethodAccountState.value
                                        ?.payMethodId!!
                                )
                            }
                    }
                }
            }
        } else {
            coroutineScope.launch { showPaymentMethodRequiredSnackbar(snackState, context) }
        }
    }
}
