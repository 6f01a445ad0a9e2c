/*
 * Provides Compose pieces for a checkout screen: a bordered card that shows a saved address with
 * an Edit button, a selectable row for a saved payment card, and a check of a card-entry request.
 * A set of one-line accessors reads or assigns the value of MutableState cells holding toggles,
 * labels, an optional count, an address, payment methods, a photo Uri or File and a record header,
 * so writes through them trigger recomposition of any composable reading those cells. AddressCard
 * and SelectPaymentCard keep no state of their own. They draw from their arguments and report taps
 * through editAddress and onSelect, so the caller must update the selected id for the highlight to
 * move. checkValidation runs its checks in a fixed order and returns the first failure.
 */
package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.RegExp
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.Address
import com.calrerio.app.model.Card
import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.white
import java.io.File

// Small helpers that read and write Compose state cells used by the checkout screen.

internal fun readToggleA(state: MutableState<Boolean>): Boolean = state.value
/**
 * The writers for toggles A and B are private, so only code in this file can change those cells,
 * while the internal readers let other files in the module observe them.
 */
private fun writeToggleA(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readToggleB(state: MutableState<Boolean>): Boolean = state.value
private fun writeToggleB(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readToggleC(state: MutableState<Boolean>): Boolean = state.value
internal fun readToggleD(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleD(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readLabelA(state: MutableState<String>): String = state.value
internal fun readLabelB(state: MutableState<String>): String = state.value
internal fun readLabelC(state: MutableState<String>): String = state.value
internal fun readLabelD(state: MutableState<String>): String = state.value
internal fun readLabelE(state: MutableState<String>): String = state.value
internal fun readToggleE(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleE(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * A null count means the cell holds no value, and callers must handle that case before doing
 * arithmetic.
 */
internal fun readCount(state: MutableState<Int?>): Int? = state.value
internal fun readToggleF(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleF(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readAddress(state: MutableState<Address>): Address = state.value
internal fun readPaymentMethods(state: MutableState<List<PaymentMethod>>): List<PaymentMethod> = state.value
internal fun readSelectedPayment(state: MutableState<PaymentMethod>): PaymentMethod = state.value
internal fun readPreferredPayment(state: MutableState<PaymentMethod>): PaymentMethod = state.value
/**
 * Like the A and B writers, this reader is file-private, unlike its File counterpart below.
 */
private fun readPhotoUri(state: MutableState<Uri?>): Uri? = state.value
internal fun readPhotoFile(state: MutableState<File?>): File? = state.value
internal fun readToggleG(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleG(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readRecordHeader(state: MutableState<RecordHeader?>): RecordHeader? = state.value

@Composable
fun AddressCard(addressItem: Address, editAddress: () -> Unit) {
    // Full-width card with 8dp rounded corners and a 1dp divider-grey outline, matching the border
    // colour of an unselected payment row.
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
            // A weight of 1f gives the text column all the width left after the Edit button, so a
            // long address wraps instead of pushing the button off the card.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The name line joins fname and lname with one space. A Kotlin string template
                // renders a null value as the text null.
                Text(
                    text = "${addressItem.fname} ${addressItem.lname}",
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(
                        color = grey29,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start
                    )
                )
                // The phone line appears only when mobileNo is non-null. An empty string still
                // produces an empty Text that takes the 4dp spacing.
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
                // The address line is drawn only when complete_address is present, with a location
                // icon before it.
                addressItem.complete_address?.let {
                    // IntrinsicSize.Min makes the row exactly as tall as its tallest child, here
                    // the possibly wrapped address text.
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The 14dp icon is shifted 2dp down to sit level with the first text line.
                        // An offset moves only the drawing and does not change the row's measured
                        // size.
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
            // The 14dp vertical padding lowers the button within the top-aligned row.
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
                // The label is a literal, not a string resource, so it is not localized.
                Text(text = "Edit")
            }
        }
    }
}

// Returns whether the card form is valid, with the message of the first failed check.
fun Context.checkValidation(cardRequest: CardInfoRequest): Pair<Boolean, String> {
    // Required-field checks all run before the format checks, and the first failure wins. For
    // example, a request with an empty last name and an empty cvc returns only the last-name
    // message. A missing cvc is reported before a malformed card number.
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

// Selectable row for a saved card; reports the card's id when tapped.
@Composable
fun SelectPaymentCard(selectedId: Int?, card: Card, onSelect: (Int) -> Unit) {
    // If the card's cardID and selectedId are both null, this equality holds and the row shows as
    // selected.
    val selected = selectedId == card.cardID
    // The row is clipped before the border and the click handler, so the primary-blue ripple stays
    // inside the rounded 8dp shape. A tap on a card with a null cardID calls nothing.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(8.dp))
            .border(
                BorderStroke(1.dp, if (selected) blue15 else dividerGray),
                RoundedCornerShape(8.dp)
            )
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = primaryBlue),
                onClick = { card.cardID?.let(onSelect) },
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The leading icon shows a filled selection mark or an empty circle, depending on
            // whether this card matches selectedId.
            Image(
                painterResource(if (selected) R.drawable.select_add else R.drawable.ic_unchecked_ellipse_21),
                contentDescription = null,
                modifier = Modifier
            )
            // Only an exact, case-sensitive "visa" gets the Visa logo. Every other cardType,
            // including "VISA" or null, shows the Mastercard icon.
            Image(
                painterResource(if (card.cardType == "visa") R.drawable.ic_visa else R.drawable.ic_master_card),
                contentDescription = null,
            )
            // The masked number joins the first six digits, four asterisks and the last four
            // digits, for example "411111" and "1111" give "411111****1111".
            Text(
                card.first6 + "****" + card.last4, style = MaterialTheme.typography.h4.copy(
                    color = grey29, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
