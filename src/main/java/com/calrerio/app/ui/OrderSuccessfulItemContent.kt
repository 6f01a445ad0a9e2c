/*
 * Renders the confirmation block for a placed order: a success image and messages, an
 * order-details table, a status row, a shop-again button and a heading for the ordered items. An
 * instance is built with a navigation callback, a delivery flag and a MutableState holding the
 * order header, then invoked as a composable from inside a lazy list item. Every read of
 * orderHeader.value happens during composition, so Compose redraws the block when that state gets
 * a new header. The details table is two side-by-side columns, labels on the left and values on
 * the right, and its rows line up only because each label and its value are shown under the same
 * conditions.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.OrderButton
import com.calrerio.app.data.SoDetailsHeader
import com.calrerio.app.ui.theme.blue100
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.green97
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.OrderTitleText
import com.calrerio.app.util.OrderValueText
import com.calrerio.app.util.RoundColoredText
import com.calrerio.app.util.getCurrencyAmount
import com.calrerio.app.util.statusUI
import com.calrerio.app.formatPrice

/**
 * Holds the inputs that invoke reads. navigate runs when the shop-again button is tapped.
 * isDelivery picks the badge style and hides the pick-up date row for delivery orders. context is
 * used only to resolve the status badge. When orderHeader holds null, every conditional row is
 * hidden, and the fixed rows show empty text or an amount built from 0.0.
 */
class OrderSuccessfulItemContent(
    private val navigate: () -> Unit,
    private val isDelivery: Boolean,
    private val orderHeader: MutableState<SoDetailsHeader?>,
    val context: Context
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.order_success),
                contentDescription = "Success",
            )
            Text(
                text = stringResource(R.string.order_successfully_placed),
                style = MaterialTheme.typography.h4,
                fontWeight = FontWeight.Bold,
                color = blue15,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal
            )
            Text(
                text = stringResource(R.string.order_success),
                style = MaterialTheme.typography.h4,
                color = grey29,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                fontStyle = FontStyle.Normal,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            )
            Text(
                text = stringResource(R.string.thank_you_for_trusting_calrerio),
                style = MaterialTheme.typography.h2,
                color = grey29,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                fontStyle = FontStyle.Normal,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            )
            // The 8dp top and bottom padding adds to the column's 8dp spacing, so the divider has
            // more space around it than the other children.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 8.dp, bottom = 8.dp)
                    .height(1.dp), color = dividerGray
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.order_details), style = MaterialTheme.typography.body1.copy(
                        fontSize = 16.sp
                    ), fontWeight = FontWeight.Bold, color = grey29,
                    modifier = Modifier.wrapContentSize(Alignment.Center)
                )

                // For delivery orders the badge shows white text on textDarkBlue. For pick-up
                // orders it shows textBlack on blue100.
                RoundColoredText(
                    text = if (isDelivery) stringResource(R.string.delivery) else stringResource(
                        R.string.pick_up
                    ),
                    txtColor = if (isDelivery) white else textBlack,
                    bgColor = if (isDelivery) textDarkBlue else blue100
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The 0.4 and 0.6 weights split the space left after the 8dp gap. For a 328dp row,
                // 320dp remain, so labels get 128dp and values get 192dp.
                Column(
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .weight(0.4f),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each conditional label here must use the same condition as its value in the
                    // right column. Changing one side without the other moves every later label
                    // out of line with its value. The pick-up date reads dateOrdered, the same
                    // field that the order date row reads.
                    if (!isDelivery && orderHeader.value?.dateOrdered != null) {
                        OrderTitleText(stringResource(R.string.pick_up_date))
                    }
                    if (orderHeader.value?.soNo != null) {
                        OrderTitleText(stringResource(R.string.order_number))
                    }
                    OrderTitleText(stringResource(R.string.total))
                    OrderTitleText(stringResource(R.string.order_date))
                    if (orderHeader.value?.pmethod != null) {
                        OrderTitleText(stringResource(R.string.payment_method))
                    }
                    OrderTitleText(stringResource(R.string.customer_name))
                    if (orderHeader.value?.mobileNo != null) {
                        OrderTitleText(stringResource(R.string.mobile_number))
                    }
                    // The label for the address row is the delType text itself. It appears only
                    // when both delType and delAddrs are present, matching the check on the value
                    // side.
                    val delType = orderHeader.value?.delType
                    if (delType != null && orderHeader.value?.delAddrs != null) {
                        OrderTitleText(delType)
                    }
                }

                Column(
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .weight(0.6f),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The !! relies on the null check of the same expression in the condition just
                    // above.
                    if (!isDelivery && orderHeader.value?.dateOrdered != null) {
                        OrderValueText(orderHeader.value?.dateOrdered!!)
                    }
                    if (orderHeader.value?.soNo != null) {
                        OrderValueText(orderHeader.value?.soNo!!)
                    }
                    OrderValueText(
                        getCurrencyAmount(
                            orderHeader.value?.amountDue?.formatPrice()?.toDoubleOrNull() ?: 0.0
                        )
                    )
                    // The order date row is always shown, so it uses an empty string rather than
                    // being skipped. This keeps it paired with the fixed label on the left.
                    OrderValueText(orderHeader.value?.dateOrdered ?: "")
                    if (orderHeader.value?.pmethod != null) {
                        OrderValueText(orderHeader.value?.pmethod!!)
                    }
                    OrderValueText(orderHeader.value?.custName ?: "")
                    if (orderHeader.value?.mobileNo != null) {
                        OrderValueText(orderHeader.value?.mobileNo!!)
                    }
                    // This mirrors the label condition for the address row. The label shows
                    // delType and the value shows delAddrs, and both appear only when both fields
                    // are present.
                    val delAddress = orderHeader.value?.delAddrs
                    if (delAddress != null && orderHeader.value?.delType != null) {
                        OrderValueText(delAddress)
                    }
                }

            }
            // The status row reuses the 0.4 and 0.6 weights so that the label and badge sit
            // roughly under the columns above.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                OrderTitleText(
                    title = stringResource(R.string.status),
                    modifier = Modifier.weight(0.4f)
                )
                Box(
                    modifier = Modifier
                        .weight(0.6f)
                        .align(Alignment.CenterVertically), contentAlignment = Alignment.TopStart
                ) {
                    // statusUI turns the status string into first, second and third, used here as
                    // the badge text, text colour and background colour. A missing status is
                    // passed as an empty string.
                    context.statusUI(orderHeader.value?.status ?: "").apply {
                        RoundColoredText(first, txtColor = second, bgColor = third)
                    }
                }
                // A payment badge appears only when status_type2 is exactly "PAID" or "COD". The
                // comparison is case-sensitive, and any other value shows no badge. In this branch
                // the inner check always yields "Paid", and in the COD branch it always yields
                // "COD". Both use blue15 text on green97. The badge has no weight, so it is
                // measured first and the weighted children share the remaining width.
                if (orderHeader.value?.status_type2 == "PAID") {
                    RoundColoredText(
                        text = if (orderHeader.value?.status_type2 == "PAID") "Paid" else "COD",
                        txtColor = blue15,
                        bgColor = green97
                    )
                } else if (orderHeader.value?.status_type2 == "COD") {
                    RoundColoredText(
                        text = if (orderHeader.value?.status_type2 == "PAID") "Paid" else "COD",
                        txtColor = blue15,
                        bgColor = green97
                    )
                }
            }

            OrderButton(
                buttonText = stringResource(R.string.shop_again),
                applyClick = remember(navigate) { { navigate() } })
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 8.dp, bottom = 8.dp)
                    .height(1.dp), color = dividerGray
            )
            // The block ends with this heading. The item rows themselves are not drawn by this
            // composable.
            Text(
                text = stringResource(R.string.ordered_items),
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                ),
                fontWeight = FontWeight.Bold,
                color = grey29,
                modifier = Modifier
                    .fillMaxWidth()
            )
        }
    }
}
