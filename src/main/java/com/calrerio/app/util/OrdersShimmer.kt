/*
 * Fills the screen with a lazy list of five placeholder order cards, spaced and padded 10dp, each
 * drawn by OrdersShimmerItems.shimmerItem.
 */
package com.calrerio.app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OrderShimmer() {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(count = 5, itemContent = OrdersShimmerItems.shimmerItem)
    }
}
