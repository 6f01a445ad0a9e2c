/*
 * Renders one gift-voucher entry row at checkout and wires its edits and button to shared state.
 * The row keeps the typed text locally. CheckoutDetailsValueChange mirrors every edit into
 * giftItems at the row's index, and CheckoutDetailsApplyClick asks the view model to apply or
 * remove the typed code for the current order. Whether a code counts as applied is read from
 * appliedVouchers, which this file only reads. The label, field state and button action therefore
 * switch once that list gains or loses the code.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.RoundedFadedButtonWithProgress
import com.calrerio.app.model.GiftItem
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.blueBlacked
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.dividerGray

/**
 * Renders one voucher row of a lazy list; the shared lists and states outlive each row, and only
 * the per-row text is kept inside the composable.
 */
class CheckoutDetailsGiftItemContent(private val items: List<GiftItem>, private val appliedVouchers: SnapshotStateList<String>,
                                 private val giftItems: SnapshotStateList<GiftItem>, private val homeViewModel: HomeViewModel,
                                 private val orderHeader: MutableState<RecordHeader?>) {

    /**
     * Used as a lazy list's item content; scope is not used. index selects both the source voucher
     * and the slot in giftItems that edits are written back to.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, otherwise this throws.
        val voucher = items[index]
        // Unkeyed remember: voucher.value only seeds the field on first composition, so later
        // changes to items[index] do not reset text the user typed.
        val giftVoucher = remember { mutableStateOf(TextFieldValue(voucher.value)) }
        // True only for non-empty text; it drives both the ripple colour and the button's enabled
        // flag.
        val giftState = giftVoucher.value.text.isNotEmpty()
        // Remembered so the ripple indication keeps the same interaction source across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // IntrinsicSize.Min sets the row's height from its children's minimum intrinsic heights,
        // so the field and the button share one height.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // An applied voucher can no longer be edited; the button then removes it
            val contains = giftVoucher.value.text in appliedVouchers
            // The field is disabled while its text is in appliedVouchers. For example, once
            // "GIFT50" is applied the field cannot be edited until the code is removed.
            OutlinedTextField(
                value = giftVoucher.value,
                onValueChange = remember(giftVoucher, giftItems, index, voucher) {
                    // Remembered with these keys, so a new handler is built only when the state
                    // holder, list, index or voucher changes. Typing alone does not rebuild it,
                    // because giftVoucher is the same state object.
                    CheckoutDetailsValueChange(giftVoucher, giftItems, index, voucher)
                },
                modifier = Modifier.weight(1f),
                enabled = !contains,
                textStyle = TextStyle(fontSize = 14.sp),
                placeholder = { Text(text = stringResource(R.string.enter_gift_code), fontSize = 14.sp) },
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = black,
                    cursorColor = black,
                    focusedBorderColor = blueBlacked,
                    unfocusedBorderColor = black
                )
            )
            // The listener is not remembered, so it is rebuilt on every recomposition with the
            // current giftState and contains, keeping apply/remove in step with the label.
            RoundedFadedButtonWithProgress(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(vertical = 8.dp)
                    .indication(interactionSource, ripple(
                        color = if (giftState) blueLight else dividerGray
                    )),
                buttonText = stringResource(if (contains) R.string.remove else R.string.apply),
                condition = giftState,
                applyClick = CheckoutDetailsApplyClick(giftState, contains, homeViewModel, giftVoucher, orderHeader)
            )
        }
    }
}

/**
 * onValueChange handler for a voucher row; it keeps the field state and the shared gift list in
 * step.
 */
internal class CheckoutDetailsValueChange(
    private val giftVoucher: MutableState<TextFieldValue>,
    private val giftItems: SnapshotStateList<GiftItem>,
    private val index: Int,
    private val voucher: GiftItem
) : (TextFieldValue) -> Unit {
    /**
     * Both writes happen on every keystroke, so giftItems always holds the text currently in the
     * field.
     */
    override fun invoke(value: TextFieldValue) {
        // Updating the field state first is what makes the typed character appear in the field.
        giftVoucher.value = value
        // Writes a copy of the voucher the row was built with, so every other field comes from
        // that item. index must lie within giftItems, or the set throws.
        giftItems[index] = voucher.copy(value = value.text)
    }
}

/**
 * Click handler for the row's button. giftState and contains are values captured from the
 * composition that built it, while the text is read from the state when clicked.
 */
internal class CheckoutDetailsApplyClick(
    private val giftState: Boolean,
    private val contains: Boolean,
    private val homeViewModel: HomeViewModel,
    private val giftVoucher: MutableState<TextFieldValue>,
    private val orderHeader: MutableState<RecordHeader?>
) : () -> Unit {
    /**
     * The decision uses the captured flags, and the code sent is whatever the field holds at the
     * moment of the click.
     */
    override fun invoke() {
        // When the text is empty, nothing is sent.
        if (giftState) {
            // Without a loaded header the order id falls back to an empty string, and the call is
            // still made.
            val soId = orderHeader.value?.soID ?: ""
            // contains picks the call: a code already in appliedVouchers is removed, and any other
            // code is applied.
            if (contains) homeViewModel.removeVoucher(soId, giftVoucher.value.text)
            else homeViewModel.applyGiftVoucher(soId, giftVoucher.value.text)
        }
    }
}
