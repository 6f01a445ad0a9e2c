/*
 * Fills a lazy row with one ProductCard per interested item, and every card shares the given
 * listener.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.ProductCard

private class InterestedItemsContent(
    private val state: UIState<ProductSuggestionsData>,
    private val buttonListener: CartRowButtonListener
): (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        // The cast requires a UIState.Success; any other state throws ClassCastException here.
        val horizontalRowItems = (state as UIState.Success<ProductSuggestionsData>).data.interestedItems
        lazyRowScope.items(count = horizontalRowItems.size) { index ->
            ProductCard(horizontalRowItems[index], buttonListener)
        }
    }
}
