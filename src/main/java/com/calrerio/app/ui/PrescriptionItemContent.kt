/*
 * Renders one uploaded prescription in an order's list. Tapping the name opens its image through
 * showImage. A remove link, shown only for three order statuses, asks homeViewModel to delete that
 * file from order soId.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.primaryBlue

// Remove is offered in the same statuses that allow uploading more images.
@Composable
fun LazyItemScope.prescriptionItemContent(
    prescription: UploadPrescriptionResponse,
    showImage: (String) -> Unit,
    orderHeader: MutableState<ViewDetailsHeader?>,
    homeViewModel: HomeViewModel,
    soId: String
) {
    // Read once from the header; while the header is null, no status matches and the remove link
    // stays hidden.
    val status = orderHeader.value?.status
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = prescription.displayName ?: prescription.fileName ?: "",
            modifier = Modifier
                .weight(1f)
                .clickable { prescription.image?.let(showImage) },
            color = primaryBlue,
            style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
        )
        // Status text must match these strings exactly, including case; for example, "Waiting for
        // payment" hides the link.
        if (status == "WAITING FOR PAYMENT" || status == "ORDER FOR VERIFICATION" || status == "ERROR UPLOADING PAYMENT") {
            Text(
                text = stringResource(R.string.remove),
                modifier = Modifier.clickable {
                    // Null names are sent as empty strings; the call is still made.
                    homeViewModel.removePrescription(soId, prescription.fileName ?: "", prescription.displayName ?: "")
                },
                color = errorRed,
                style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
            )
        }
    }
}
