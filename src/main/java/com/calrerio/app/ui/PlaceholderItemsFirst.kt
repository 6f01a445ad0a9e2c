/*
 * Fills a lazy row with five ProductItem entries built without arguments and ignoring the index.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrerio.app.util.ProductItem

private object PlaceholderItemsFirst: (LazyListScope) -> Unit{
    override fun invoke(lazyRowScope: LazyListScope) {
        lazyRowScope.items(5) { index ->
            ProductItem()
        }
    }
}
