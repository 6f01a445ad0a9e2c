package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.model.Address
import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white

@Composable
fun AddressCard(addressItem: Address, editAddress: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, dividerGray)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Weight 1 lets the text column take all width left over, so the Edit button keeps its
            // natural size at the right edge.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = "${addressItem.fname} ${addressItem.lname}",
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(
                        color = grey29,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start
                    )
                )
                // A null mobile number leaves out the whole line, so no empty row or extra spacing
                // appears.
                addressItem.mobileNo?.let {
                    Text(
                        text = it,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(
                            color = grey29,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start
                        )
                    )
                }
                // A null address leaves out the icon row entirely.
                addressItem.complete_address?.let {
                    // Minimum intrinsic height keeps the row no taller than its tallest child
                    // needs.
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null content description marks the icon as decorative for
                        // accessibility. The 2dp offset nudges it down toward the first text line.
                        Image(
                            painter = painterResource(id = R.drawable.ic_location),
                            contentDescription = null,
                            modifier = Modifier
                                .size(14.dp).offset(y = 2.dp)
                        )
                        Text(
                            text = it,
                            color = textBlack,
                            style = TextStyle(
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }
            OutlinedButton(
                onClick = { editAddress() },
                modifier = Modifier.padding(vertical = 14.dp),
                shape = CircleShape,
                border = BorderStroke(1.dp, primaryBlue),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = white,
                    contentColor = primaryBlue
                )
            ) {
                Text(text = "Edit")
            }
        }
    }
}

// Returns whether the card form is valid, with the message of the first failed check.
fun Context.checkValidation(cardRequest: CardInfoRequest): Pair<Boolean, String> {
    // Checks run in order and the first failure decides the message. Required-field checks come
    // before the format checks, so a blank number or CVC reports "required" rather than "invalid".
    return if (RegExp.chkEmpty(cardRequest.cardHolderFname)) {
        Pair(false, getString(R.string.card_firstname_required))
    } else if (RegExp.chkEmpty(cardRequest.cardHolderLname)) {
        Pair(false, getString(R.string.card_lastname_required))
    } else if (RegExp.chkEmpty(cardRequest.number)) {
        Pair(false, getString(R.string.card_number_required))
    } else if (cardRequest.expMonth == null) {
        Pair(false, getString(R.string.expiry_month_required))
    } else if (cardRequest.expYear == null) {
        Pair(false, getString(R.string.expiry_year_required))
    } else if (RegExp.chkEmpty(cardRequest.cvc)) {
        Pair(false, getString(R.string.card_cvv_required))
    } else if (!RegExp.isValidCard(cardRequest.number ?: "")) {
        Pair(false, getString(R.string.enter_a_valid_16_digit_card_number))
    } else if (!RegExp.isValidCVV(cardRequest.cvc ?: "")) {
        Pair(false, getString(R.string.enter_a_valid_3_digit_cvv_code))
    } else Pair(true, "All Valid")
}
