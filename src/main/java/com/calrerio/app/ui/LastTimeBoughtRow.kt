/*
 * Fills a lazy row with one ProductCard per product in the lastTimeBought list of a loaded
 * suggestions state. Every card shares the same button listener.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.ProductCard

/** Lazy row of products from the "last time bought" section. */
internal class LastTimeBoughtRow(
    private val currentState: UIState<ProductSuggestionsData>,
    private val buttonListener: ButtonStateListener,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The cast throws unless the state is Success, so this must only run once loading has
        // succeeded.
        val lastTimeBought = (currentState as UIState.Success).data.lastTimeBought
        // An empty list yields an empty row.
        lazyRow.items(lastTimeBought) { ProductCard(it, buttonListener) }
    }
}
