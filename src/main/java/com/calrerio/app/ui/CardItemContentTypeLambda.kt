package com.calrerio.app.ui

import com.calrerio.app.model.Card

/** Maps a list index to the content type of the card at that index. */
internal class CardItemContentTypeLambda(
    private val items: List<Card>,
    private val contentType: (Card) -> Any?
) : (Int) -> Any? {
    /**
     * Every call looks up the card at index, so the list must not be shorter than the item count.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
