/*
 * Builds one lazy-list item of the checkout screen: payment inputs that appear according to
 * selectedPayment's payMethodId, then the place-order, pay-later, add-more, back and cancel
 * buttons, a divider and a heading. The class keeps only references to MutableState holders and
 * collaborators from its caller, so its writes and the caller's changes are seen on both sides and
 * drive recomposition. Card field states are created inside invoke, and the same holders go to
 * both the card form and the place-order click. Add-more and cancel do not act directly: they post
 * a Triple of action, true and the order's soID into dialogState.
 */
package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calrerio.app.OrderButton
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.data.Month
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.data.Year
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.AppConstants
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Constructed with the caller's shared state. Because invoke is an operator, an instance can be
 * called like a function with a LazyItemScope. payDefault, context, file, showFile,
 * selectedImageUri, payMethodAccountList and snackState are not read here. They are only forwarded
 * to the payment content or to the place-order click, as are changeForCod, isPaymentSelected and
 * selectedCardId.
 */
internal class CheckoutDetailsItemLambda (
    private val isLoading: MutableState<Boolean>,
    private val dialogState: MutableState<Triple<OrderAction,Boolean,String>>,
    private val orderHeader: MutableState<RecordHeader?>,
    private val selectedPayment: MutableState<PaymentMethod?>,
    private val isAddNewCard: MutableState<Boolean>,
    private val saveCardCheck: MutableState<Boolean>,
    private val selectedPayMethodAccount: MutableState<PaymentMethod?>,
    private val payDefault : PaymentMethod,
    private val context: Context,
    private val selectedImageUri:MutableState<Uri?>,
    private val file:MutableState<File?>,
    private val showFile: MutableState<Boolean>,
    private val homeViewModel: HomeViewModel,
    private val payMethodAccountList: MutableState<List<PaymentMethod>>,
    private val coroutineScope : CoroutineScope,
    private val snackState: SnackbarHostState,
    private val changeForCod : MutableState<TextFieldValue>,
    private val isPaymentSelected: MutableState<Boolean>,
    private val selectedCardId:MutableState<Int?>,
    private val navController: NavController
) {
    /**
     * Each call lays out the whole column again. Reading selectedPayment.value and isLoading.value
     * in this body subscribes it, so a new payment choice or a change in the loading flag
     * recomposes it.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Card states are remembered here, above the AnimatedVisibility blocks. AddNewCardAnimatedContent
        // and ConfirmPaymentClick therefore share the same holders, and typed entries survive hiding
        // the card fields. They are lost once this lazy item leaves composition.
        val cardNumber = remember { mutableStateOf(TextFieldValue("")) }
        // States for each card field
        val cardName = remember { mutableStateOf(TextFieldValue("")) }
        // Holds the expiry as typed text, kept apart from the month and year selections below.
        val cardExpiryDate = remember { mutableStateOf(TextFieldValue("")) }
        // month and year start as null. The same holders go to the card form and to the
        // place-order click, so both work on one selection.
        var month = remember { mutableStateOf<Month?>(null) }
        var year = remember { mutableStateOf<Year?>(null) }
        val cardCVV = remember { mutableStateOf(TextFieldValue("")) }
        // Children are stacked top to bottom in the order written, with a 10.dp gap between
        // neighbours.
        Column(
            Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            // Card fields for pay method CREDIT_DEBIT_CARD
            AnimatedVisibility(
                visible = (selectedPayment.value?.payMethodId == AppConstants.CREDIT_DEBIT_CARD)
            ) {
                // month and year are passed by position. They must stay the sixth and seventh
                // parameters of AddNewCardAnimatedContent, or this call breaks.
                AddNewCardAnimatedContent(
                    this@Column,
                    isAddNewCard,
                    cardNumber,
                    cardName,
                    cardExpiryDate,
                    month,
                    year,
                    cardCVV,
                    saveCardCheck
                )(this)
            }


            // Account selection and proof file for pay methods G_CASH, ONLINE_MOBILE_FUND_TRANSFER and
            // OVER_THE_COUNTER_BANK_DEPOSIT
            AnimatedVisibility(
                visible = (selectedPayment.value?.payMethodId in listOf(AppConstants.G_CASH, AppConstants.ONLINE_MOBILE_FUND_TRANSFER, AppConstants.OVER_THE_COUNTER_BANK_DEPOSIT))
            ) {
                // A new CheckoutPaymentContent is built on each recomposition of this block, and
                // its Content is called with that instance as receiver. Visibility is a membership
                // test against the three constants, so a payMethodId matching any one of them, for
                // example G_CASH, shows this block.
                with(CheckoutPaymentContent(
                    selectedPayMethodAccount = selectedPayMethodAccount,
                    payDefault = payDefault,
                    context = context,
                    selectedImageUri = selectedImageUri,
                    file = file,
                    showFile = showFile,
                    orderHeader = orderHeader,
                    homeViewModel = homeViewModel,
                    selectedPayment = selectedPayment,
                    payMethodAccountList = payMethodAccountList,
                    coroutineScope = coroutineScope,
                    snackState = snackState,
                    )) { Content() }

            }


            // Full width, with 8.dp above and 2.dp below. The button's progress follows
            // isLoading.value, so it shows the loading state whenever the caller sets that flag.
            val placeOrderBtnModifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 2.dp)
            // ConfirmPaymentClick gets the MutableState holders rather than their current values, so
            // it can read entries made after this composition. A new instance is built on every
            // recomposition.
            RoundedButtonWithProgress(
                modifier = placeOrderBtnModifier,
                buttonText = stringResource(R.string.place_order),
                progress = isLoading.value,
                applyClick = ConfirmPaymentClick(
                    homeViewModel,
                    changeForCod,
                    cardNumber,
                    cardName,
                    cardExpiryDate,
                    cardCVV,
                    context,
                    coroutineScope,
                    isPaymentSelected,
                    selectedPayment,
                    orderHeader,
                    selectedCardId,
                    month,
                    year,
                    snackState,
                    saveCardCheck,
                    selectedPayMethodAccount,
                    file
                )
            )


            // Full width, with 2.dp above and below and no horizontal padding.
            val payLaterModifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = 2.dp
                )
            // No progress argument is passed, so this button uses the default that
            // RoundedButtonWithProgress declares for it.
            RoundedButtonWithProgress(
                modifier = payLaterModifier,
                buttonText = stringResource(R.string.pay_later),
                applyClick = NavigateToOrders(navController = navController)
            )


            // Full width with no padding, unlike the two buttons above.
            val addMoreItemsBtnModifier = Modifier
                .fillMaxWidth()
            // remember is keyed on the holder objects, not their values. The same click lambda is
            // reused while dialogState and orderHeader keep their identity, even as their values
            // change.
            WhiteRoundedButton(
                modifier = addMoreItemsBtnModifier,
                buttonText = stringResource(R.string.add_more_items),
                applyClick = remember(dialogState, orderHeader) {
                    { dialogState.value = Triple(OrderAction.ADD_MORE, true, orderHeader.value?.soID ?: "") }
                }
            )

            // Uses the same handler type and navController as pay later, so both buttons run the
            // same navigation. It is not remembered, so a new instance is built on each
            // recomposition.
            WhiteRoundedButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText = stringResource(R.string.back_to_my_orders),
                applyClick = NavigateToOrders(navController = navController),
            )

            // Keyed the same way as the add-more click, so the cancel click is rebuilt only when a holder
            // object is replaced.
            OrderButton(
                backgroundColor = white,
                textColor = grey29,
                buttonText = stringResource(R.string.cancel),
                applyClick = remember(dialogState, orderHeader) {
                    { dialogState.value = Triple(OrderAction.CANCEL, true, orderHeader.value?.soID ?: "") }
                }
            )

            // A full-width 1.dp line, 8.dp below the cancel button, that separates the action
            // buttons from the heading under it.
            Divider(
                color = dividerGray,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(height = 1.dp)
            )

            // Bold heading. body1 is copied with only fontSize set to 16.sp, so its other settings
            // still apply.
            Text(
                stringResource(R.string.order_items),
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = grey29,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
            )
        }
    }
}
