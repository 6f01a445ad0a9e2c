/*
 * Supplies a lazy-list item lambda that draws a ProductItem followed by a Spacer 10dp wide; the
 * Int index is ignored, so every item is identical.
 */
package com.calrerio.app.util

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object HomeShimmerItems {

    internal val shimmerItem: @Composable LazyItemScope.(Int) -> Unit =
        {
            ProductItem()
            Spacer(modifier = Modifier.width(10.dp))
        }
}
