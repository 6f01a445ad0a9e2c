/*
 * Draws one row of a lazy card list. invoke looks up the card by its index in the shared list and
 * wraps CardDialogContent in a Material card with 8 dp rounded corners and a 1 dp divider-gray
 * border. The dialog state is passed down unchanged, so every row built from the same state shares
 * one card-and-flag pair.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card as MaterialCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrerio.app.model.Card
import com.calrerio.app.ui.theme.dividerGray
import kotlin.Pair

/** Renders the card at the given list index inside a bordered, rounded card. */
internal class CardItemContentLambda(
    private val items: List<Card>,
    private val dialogState: MutableState<Pair<Card, Boolean>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; anything outside 0 until items.size makes List.get
        // throw IndexOutOfBoundsException.
        val card = items[index]
        // IntrinsicSize.Min makes the card only as tall as its content's minimum intrinsic height.
        MaterialCard(
            modifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(width = 1.dp, color = dividerGray)
        ) {
            CardDialogContent(dialogState = dialogState, card = card)
        }
    }
}
