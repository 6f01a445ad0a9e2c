/*
 * Builds lazy list content with one AddCardRow header, then one item per card in the snapshot
 * list, each drawn by CardItemContentLambda.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calrerio.app.model.Card
import kotlin.Pair

/** LazyColumn content: a leading header item followed by one item per card. */
internal class CardListContent(
    private val cardList: SnapshotStateList<Card>,
    private val dialogState: MutableState<Pair<Card, Boolean>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The header sits outside the items block, so the indices passed to itemContent still
        // start at 0 for the first card.
        lazyListScope.item { AddCardRow() }
        // The key is set only when CardKeyFunction is non-null; otherwise it is null and items
        // keep position-based keys.
        lazyListScope.items(
            count = cardList.size,
            key = CardKeyFunction?.let { CardItemKeyLambda(cardList, it) },
            contentType = CardItemContentTypeLambda(cardList) { null },
            itemContent = { CardItemContentLambda(cardList, dialogState)(this, it) }
        )
    }
}
