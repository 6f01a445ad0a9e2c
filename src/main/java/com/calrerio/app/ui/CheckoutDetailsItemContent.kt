/*
 * Renders one lazy-list item of the checkout details screen: an order summary, a promo code field
 * with an apply or remove button, and a gift check header with an add button. Every value shown
 * comes from Compose state handles passed into CheckoutDetailsItemContent, so any change to them
 * redraws this item. The promo button's click object reads the same promo, applied-flag and header
 * states at click time and hands the work to HomeViewModel. The gift button appends to the shared
 * giftItems list, and the list's size is what later disables that button.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.RoundedFadedButtonWithProgress
import com.calrerio.app.formatPrice
import com.calrerio.app.model.GiftItem
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.ui.components.CKTextField
import com.calrerio.app.ui.theme.BlueLight
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.Grey29
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.TextDarkBlue
import com.calrerio.app.ui.theme.White
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.RoundColoredText
import com.calrerio.app.util.getCurrencyAmount
import com.calrerio.app.util.statusUI

/**
 * Holds only state handles and collaborators, and draws nothing until invoked with a
 * LazyItemScope. Because the MutableState and SnapshotStateList fields are read inside the
 * composable body, writes made elsewhere to the same objects recompose this item.
 */
internal class CheckoutDetailsItemContent(
    private val promoCode:         MutableState<TextFieldValue>,
    private val orderHeader:       MutableState<RecordHeader?>,
    private val isDelivery:        Boolean,
    private val context:           Context,
    private val delFeeType:        MutableState<String>,
    private val gcPlusVoucher:     MutableState<String>,
    private val totalDiscountValue:MutableState<String>,
    private val isPromoApplied:    MutableState<Boolean>,
    private val homeViewModel:     com.calrerio.app.state.HomeViewModel,
    private val appliedVouchers:   SnapshotStateList<String>,
    private val giftItems:         SnapshotStateList<GiftItem>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {

            Column(
                verticalArrangement   = Arrangement.spacedBy(10.dp),
                horizontalAlignment   = Alignment.Start
            ) {
                // The summary, subtotal, fee and voucher rows appear only once a header is loaded.
                // While orderHeader is null, only the promo and gift sections render.
                if (orderHeader.value != null) {
                    Text(
                        text      = stringResource(R.string.order_summary),
                        modifier  = Modifier.wrapContentSize(Alignment.Center),
                        color     = Grey29,
                        fontWeight= FontWeight.Bold,
                        style     = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
                    )
                    // The non-null assertion depends on the check above. A header whose soNo is
                    // null simply omits the order number row.
                    orderHeader.value!!.soNo?.let {
                        OrderRow(title = stringResource(R.string.order_number), value = it)
                    }
                    Row(
                        modifier              = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        verticalAlignment     = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text      = stringResource(R.string.status),
                            modifier  = Modifier.wrapContentSize(Alignment.Center),
                            color     = Grey29,
                            fontWeight= FontWeight.Normal,
                            style     = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
                        )
                        // A null status is passed on as an empty string. The three parts of the
                        // result go to RoundColoredText in order.
                        val s = context.statusUI(orderHeader.value!!.status ?: "")
                        RoundColoredText(s.first, s.second, s.third)
                    }
                    // The amount passes through formatPrice and is then parsed back to a Double. A
                    // null ttlAmount or a result that does not parse becomes 0.0, so the row shows
                    // getCurrencyAmount(0.0) instead of failing.
                    val subTotal = orderHeader.value!!.ttlAmount
                        ?.formatPrice()?.toDoubleOrNull() ?: 0.0
                    OrderRow(stringResource(R.string.subtotal), getCurrencyAmount(subTotal))
                    // The delivery fee row is shown only for delivery orders. The exact text
                    // "FREE" is displayed as is, and any other value is parsed like the subtotal,
                    // with unparsable text shown as a zero amount.
                    if (isDelivery) {
                        val df = if (delFeeType.value == "FREE") "FREE"
                        else getCurrencyAmount(
                            delFeeType.value.formatPrice().toDoubleOrNull() ?: 0.0
                        )
                        OrderRow(stringResource(R.string.delivery_fee), df)
                    }
                    // Uses the same parse-or-zero fallback, so an empty voucher value renders as a
                    // zero amount.
                    val gc = gcPlusVoucher.value.formatPrice().toDoubleOrNull() ?: 0.0
                    OrderRow(stringResource(R.string.gc_promo_code), getCurrencyAmount(gc))
                    Divider(
                        modifier  = Modifier.fillMaxWidth().height(1.dp),
                        color     = DividerGray
                    )
                }
                // This is a second header check, so the total savings row also disappears while no
                // header is loaded.
                if (orderHeader.value != null) {
                    Row(
                        modifier              = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment     = Alignment.Top
                    ) {
                        Text(
                            text      = stringResource(R.string.total_savings),
                            modifier  = Modifier.wrapContentSize(Alignment.Center),
                            color     = TextDarkBlue,
                            fontWeight= FontWeight.Bold,
                            style     = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
                        )
                        // The discount text is parsed with the same fallback. For example, an
                        // unparsable value shows getCurrencyAmount(0.0).
                        Text(
                            text      = getCurrencyAmount(
                                totalDiscountValue.value.formatPrice().toDoubleOrNull() ?: 0.0
                            ),
                            modifier  = Modifier.wrapContentSize(Alignment.Center),
                            color     = TextDarkBlue,
                            fontWeight= FontWeight.Bold,
                            style     = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
                        )
                    }
                }

                // =====================================================================
                // Promo Code
                // =====================================================================
                val promoInteraction = remember { MutableInteractionSource() }
                // This value is computed once per composition. It sets the ripple colour and the
                // button's condition, and it is captured by the click object built below.
                val promoIsNotEmpty  = promoCode.value.text.isNotEmpty()

                CustomTitleText(stringResource(R.string.promo_code), false, modifier = Modifier.padding(top = 8.dp))
                Row(
                    modifier              = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment     = Alignment.Top
                ) {
                    // The field locks while a promo is applied. This keeps the text that a later
                    // remove call sends equal to the code that was applied.
                    CKTextField(
                        state        = promoCode,
                        placeHolder  = stringResource(R.string.enter_promo_code),
                        modifier     = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                        isEnabled    = !isPromoApplied.value
                    )

                    // The label switches between apply and remove according to isPromoApplied. A
                    // new CheckoutDetailsPromoClick is built on every recomposition, so it always
                    // carries the latest promoIsNotEmpty value.
                    RoundedFadedButtonWithProgress(
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(vertical = 8.dp)
                            .indication(
                                interactionSource = promoInteraction,
                                indication        = ripple(
                                    color   = if (promoIsNotEmpty) BlueLight else DividerGray
                                )
                            ),
                        buttonText      = if (isPromoApplied.value) stringResource(R.string.remove)
                        else stringResource(R.string.apply),
                        condition       = promoIsNotEmpty,
                        applyClick      = CheckoutDetailsPromoClick(
                            promoIsNotEmpty   = promoIsNotEmpty,
                            homeViewModel     = homeViewModel,
                            promoCode         = promoCode,
                            isPromoApplied    = isPromoApplied,
                            orderHeader       = orderHeader
                        )
                    )
                }

                // =====================================================================
                // Gift Section
                // =====================================================================
                Row(
                    modifier              = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    CustomTitleText(stringResource(R.string.gift_check), false)

                    // The add-gift button appears only after at least one voucher is in
                    // appliedVouchers.
                    if (appliedVouchers.isNotEmpty()) {
                        // At most five gift items can be added
                        val canAddGift = giftItems.size < 5
                        // remember is keyed on the list object, not on its contents. Adding items
                        // mutates the same list, so the handler is kept, while the size check
                        // recomputed above disables the button once five items exist.
                        OutlinedButton(
                            onClick        = remember(giftItems) { giftItemsClickHandler(giftItems) },
                            modifier       = Modifier.size(30.dp),
                            contentPadding = PaddingValues(0.dp),
                            colors         = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = if (canAddGift) PrimaryBlue else DividerGray
                            ),
                            enabled = canAddGift,
                            shape   = CircleShape
                        ) { giftButtonContent() }
                    }
                }
            }
        }
    }
}

/**
 * Acts as the click callback for the promo button. promoIsNotEmpty is fixed when the object is
 * built, but promoCode, isPromoApplied and orderHeader are read only when the click happens.
 */
internal class CheckoutDetailsPromoClick(
    private val promoIsNotEmpty: Boolean,
    private val homeViewModel: com.calrerio.app.state.HomeViewModel,
    private val promoCode: MutableState<TextFieldValue>,
    private val isPromoApplied: MutableState<Boolean>,
    private val orderHeader: MutableState<RecordHeader?>
) : () -> Unit {
    override fun invoke() {
        // A click made while the promo text was empty at composition time does nothing.
        if (promoIsNotEmpty) {
            // With no header loaded, an empty string is passed to the view model as the order id.
            val soId = orderHeader.value?.soID ?: ""
            // The applied flag picks the call. When it is true, the current text goes to
            // removePromoCode, and otherwise it goes to applyPromoCode.
            if (isPromoApplied.value) homeViewModel.removePromoCode(soId, promoCode.value.text)
            else homeViewModel.applyPromoCode(soId, promoCode.value.text)
        }
    }
}

/**
 * Returns a lambda that appends a GiftItem built with an empty string and false. The handler
 * itself does not check the five-item limit; only the button's enabled flag enforces it.
 */
private fun giftItemsClickHandler(giftItems: SnapshotStateList<GiftItem>): () -> Unit = {
    giftItems.add(GiftItem("", false))
}

@Composable
private fun giftButtonContent() {
    // The gift check string is reused as the icon's content description, and the icon is tinted
    // White to contrast with the button's background colour.
    Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(R.string.gift_check), tint = White)
}
