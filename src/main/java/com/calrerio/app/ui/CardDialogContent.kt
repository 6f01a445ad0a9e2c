/*
 * Draws one saved card as a row: a brand logo, the masked number above the holder's name, and a
 * red remove link. The row writes only to the dialog state it is given and changes nothing else.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.model.Card
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.textBlack

// Remove only opens the confirmation; the card is removed from there.
@Composable
fun CardDialogContent(dialogState: MutableState<Pair<Card, Boolean>>, card: Card) {
    // Items are spaced 12dp apart and centred vertically inside 16dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any cardType other than exactly "visa", including null or a different letter case, shows
        // the Mastercard logo.
        Image(
            painter = painterResource(if (card.cardType == "visa") R.drawable.ic_visa else R.drawable.ic_master_card),
            contentDescription = card.cardType,
            modifier = Modifier.size(40.dp)
        )
        // weight(1f) gives the text column all the space left after the logo and the link, which
        // pushes the link to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Only the first six and last four digits are shown, joined by four asterisks. For
            // example, 411111 and 1111 give 411111****1111.
            Text(
                text = card.first6 + "****" + card.last4,
                color = textBlack,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
            )
            // Null name parts are dropped before joining, so a card with only a first name shows
            // it without a trailing space, and a card with neither shows an empty line.
            Text(
                text = listOfNotNull(card.fname, card.lname).joinToString(" "),
                color = grey29,
                style = MaterialTheme.typography.h4.copy(fontSize = 12.sp)
            )
        }
        // Tapping stores this card, with the flag set to true, in the shared state.
        Text(
            text = stringResource(R.string.remove),
            modifier = Modifier.clickable { dialogState.value = Pair(card, true) },
            color = errorRed,
            style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
        )
    }
}
