/*
 * Draws the lazy-list item at a given index as a ProductCard, wired to the given button listener.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calrerio.app.model.Product
import com.calrerio.app.ui.components.ProductCard

class ProductCardItem(
    private val items: List<Any?>,
    private val buttonListener: CartRowButtonListener
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the item there is not a Product, and an index
        // outside the list throws too.
        val product = items[index] as Product
        ProductCard(product, buttonListener)
    }
}
