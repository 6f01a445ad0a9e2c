/*
 * Renders one order as a card: a header with the order number and a status badge, then detail
 * rows, then up to five action buttons in a fixed order. Each button gets its own small action
 * object. The review and view-payment actions receive orderSelected. The add-more, reorder and
 * cancel actions receive the shared dialogState together with the order, and the payment action
 * receives the view model. Detail rows that depend on optional fields appear only when those
 * fields are present.
 */
package com.calrerio.app.ui.bottomNavigation

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.OrderButton
import com.calrerio.app.R
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Order
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.OrderValueText
import com.calrerio.app.util.RoundColoredText
import com.calrerio.app.util.getCurrencyAmount
import com.calrerio.app.util.statusUI

// The buttons follow the order's btn_* flags ("1" shows one); a tap on the card opens its details.
@Composable
fun OrderCardContent(
    order: Order,
    context: Context,
    dialogState: MutableState<Triple<OrderAction, Boolean, Order>>,
    orderSelected: (Pair<OrderAction, String>) -> Unit,
    newHomeViewModel: HomeViewModel
) {
    // The clickable comes before padding, so the padded edge also responds. A tap anywhere on the
    // card outside a button goes to ReviewOrderAction.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ReviewOrderAction(orderSelected, order))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            OrderValueText(order.soNo ?: "")
            // The result's first, second and third parts are used as the badge label, text colour
            // and background colour. The apply block reads them without a local variable.
            context.statusUI(order.statusType).apply {
                RoundColoredText(first, txtColor = second, bgColor = third)
            }
        }
        // A missing order date still shows the row with an empty value. The cancel-date and
        // delivery rows below are dropped entirely when their field is null.
        OrderRow(stringResource(R.string.order_date), order.dateOrdered ?: "")
        order.dateCancelled?.let { OrderRow(stringResource(R.string.date_cancelled), it) }
        // amountDue is formatted, parsed back to a Double, then shown as currency. A null amount,
        // or a formatted string that does not parse, shows as 0.0.
        OrderRow(stringResource(R.string.total_due), getCurrencyAmount(order.amountDue?.formatPrice()?.toDoubleOrNull() ?: 0.0))
        // delLabel serves as the row title. Without it, the address is hidden even when delAddrs
        // is set.
        order.delLabel?.let { OrderRow(it, order.delAddrs ?: "") }
        // Each flag must equal the string "1". Null, "0" or any other value hides its button, and
        // the flags are checked independently, so several buttons can show together.
        if (order.btnPay == "1") {
            OrderButton(
                buttonText = stringResource(R.string.proceed_to_payment),
                applyClick = ViewOrderAction(order, newHomeViewModel)
            )
        }
        if (order.btnAddMore == "1") {
            OrderButton(
                backgroundColor = white,
                textColor = primaryBlue,
                buttonText = stringResource(R.string.add_more_items),
                applyClick = AddMoreDialogAction(dialogState, order)
            )
        }
        if (order.btnReorder == "1") {
            OrderButton(
                buttonText = stringResource(R.string.reorder),
                applyClick = ReorderDialogAction(order, dialogState)
            )
        }
        if (order.btnViewPayment == "1") {
            OrderButton(
                backgroundColor = white,
                textColor = primaryBlue,
                buttonText = stringResource(R.string.view_payment),
                applyClick = ViewPaymentAction(orderSelected, order)
            )
        }
        // Grey text on white sets Cancel apart from the blue-on-white secondary buttons above it.
        if (order.btnCancel == "1") {
            OrderButton(
                backgroundColor = white,
                textColor = grey29,
                buttonText = stringResource(R.string.cancel_order),
                applyClick = CancelDialogAction(dialogState, order)
            )
        }
    }
}
