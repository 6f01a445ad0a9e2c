package com.calrerio.app.ui

import com.calrerio.app.model.Card

/** Maps a list index to the key of the card at that index. */
internal class CardItemKeyLambda(
    private val items: List<Card>,
    private val key: (Card) -> Any
) : (Int) -> Any {
    /**
     * Indices come from the count passed to items(), so an index outside items throws here rather
     * than returning a key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
