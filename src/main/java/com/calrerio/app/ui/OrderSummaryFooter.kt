/*
 * Renders the order summary block from the loaded header, showing zero amounts while the header is
 * null.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.formatPrice
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.OrderTitleText
import com.calrerio.app.util.getCurrencyAmount

@Composable
fun OrderSummaryFooter(orderHeader: MutableState<ViewDetailsHeader?>) {
    val header = orderHeader.value
    Column(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OrderTitleText(stringResource(R.string.order_summary))
        OrderRow(stringResource(R.string.subtotal), getCurrencyAmount(header?.ttlAmount?.formatPrice()?.toDoubleOrNull() ?: 0.0))
        OrderRow(stringResource(R.string.discount), getCurrencyAmount(header?.discount?.formatPrice()?.toDoubleOrNull() ?: 0.0))
        // The promo code and gift check rows appear only when the header carries them; the gift
        // check row uses the gift check text itself as its label.
        header?.promoCode?.let { OrderRow(stringResource(R.string.promo_code), it) }
        header?.giftChecks?.let {
            OrderRow(it, getCurrencyAmount(header.gcRedeemed?.formatPrice()?.toDoubleOrNull() ?: 0.0))
        }
        OrderRow(stringResource(R.string.total_savings), getCurrencyAmount(header?.totalSavings?.formatPrice()?.toDoubleOrNull() ?: 0.0))
        // Points are shown as raw strings, with "0" when absent.
        OrderRow(stringResource(R.string.points_redeemed), header?.ckpRedeemed ?: "0")
        OrderRow(stringResource(R.string.points_to_earn), header?.ckpEarned ?: "0")
    }
}
