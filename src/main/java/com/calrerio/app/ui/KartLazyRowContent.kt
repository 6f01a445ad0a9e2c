/*
 * Fills a lazy row with five items, each drawn by the shared HomeShimmerItems.shimmerItem content,
 * whatever data exists.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrerio.app.util.HomeShimmerItems

private object KartLazyRowContent : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            count = 5,
            itemContent = HomeShimmerItems.shimmerItem
        )
    }
}
