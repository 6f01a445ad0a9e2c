/*
 * Draws the status, order number and delivery address rows at the top of order details, plus the
 * prescriptions title when it applies. The status label, text color and background all come from
 * statusUI as one triple.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.OrderTitleText
import com.calrerio.app.util.RoundColoredText
import com.calrerio.app.util.statusUI

@Composable
fun ViewOrderDetailsHeaderItem(
    orderHeader: MutableState<ViewDetailsHeader?>,
    addressItem: MutableState<Address?>,
    uploadedPrescriptions: SnapshotStateList<UploadPrescriptionResponse>,
    context: Context
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            OrderTitleText(stringResource(R.string.status))
            // first is the label, second the text color and third the background; a null status is
            // still passed to statusUI.
            context.statusUI(orderHeader.value?.status).apply {
                RoundColoredText(first, txtColor = second, bgColor = third)
            }
        }
        OrderRow(stringResource(R.string.order_number), orderHeader.value?.soNo ?: "")
        // The header's delivery address wins, and an empty string there still wins. The selected
        // address is used only while the header's value is null, and blank after that.
        OrderRow(
            stringResource(R.string.delivery_address),
            orderHeader.value?.delAddrs ?: addressItem.value?.complete_address ?: ""
        )
        // The title shows only when the address needs a prescription and at least one file was
        // uploaded; with no uploads it stays hidden.
        if (addressItem.value?.withPrescription == "1" && uploadedPrescriptions.isNotEmpty()) {
            OrderTitleText(stringResource(R.string.prescription_s))
        }
    }
}
