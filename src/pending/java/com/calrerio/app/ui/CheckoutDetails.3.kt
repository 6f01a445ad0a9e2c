package com.calrerio.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.model.Card
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue

// Selectable row for a saved card; reports the card's id when tapped.
@Composable
fun SelectPaymentCard(selectedId: Int?, card: Card, onSelect: (Int) -> Unit) {
    // Selection is decided here by id equality, not by object identity.
    val selected = selectedId == card.cardID
    // Clipping comes before the border and click so the ripple stays inside the rounded corners. A
    // card whose cardID is null still shows a ripple, but onSelect is never called.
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
                indication = rememberRipple(color = primaryBlue),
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
            // The selection indicator and the border colour both follow the same selected flag.
            Image(
                painterResource(if (selected) R.drawable.select_add else R.drawable.ic_unchecked_ellipse_21),
                contentDescription = null,
                modifier = Modifier
            )
            // Only an exact, case-sensitive "visa" gets the Visa logo. Any other cardType shows
            // the Mastercard icon.
            Image(
                painterResource(if (card.cardType == "visa") R.drawable.ic_visa else R.drawable.ic_master_card),
                contentDescription = null,
            )
            // Shows the masked number as first6, four asterisks, then last4. For example, "411111"
            // and "1111" become "411111****1111".
            Text(
                card.first6 + "****" + card.last4, style = MaterialTheme.typography.h4.copy(
                    color = grey29, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
