/*
 * Fills a lazy row with five ProductItem entries, with no keys or per-entry data.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrerio.app.util.ProductItem

object LazyRowItems : (LazyListScope) -> Unit  {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(5) {
            ProductItem()
        }
    }
}
