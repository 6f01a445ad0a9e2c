/*
 * Fills a lazy row with one ProductCard per recently viewed product, and all cards share the given
 * listener.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.ProductCard

private class RecentlyViewedContent(
    private val state: UIState<ProductSuggestionsData>,
    private val buttonListener: CartRowButtonListener
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        // The cast requires a UIState.Success; any other state throws ClassCastException. An empty
        // list adds no items.
        val recentList = (state as UIState.Success<ProductSuggestionsData>).data.recentlyViewed
        lazyRowScope.items(
            count = recentList.size,
        ) { index ->
            ProductCard(
                product = recentList[index],
                buttonStateListener = buttonListener
            )
        }
    }
}
