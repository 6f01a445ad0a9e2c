/*
 * Fills a lazy row with one product card per product in a container. The class serves as the row's
 * content lambda: when invoked with the list scope, it gives each card its own remembered product
 * state and passes that state, the view model and the selection callback to the card's listener.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.components.ProductCard

internal class LazyRowContent(
    private val containerData: Containers,
    private val homeViewModel: HomeViewModel,
    private val selectedProduct: (Product) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val homeViewModel = homeViewModel
        val selectedProduct = selectedProduct
        // A null or empty product list adds no items, so the row stays empty.
        containerData.productsData?.let { products ->
            if (products.isEmpty()) return@let
            lazyRow.items(products) { item ->
                // Each card keeps its own product state so the listener can replace it
                val productState = remember(item) { mutableStateOf(item) }
                // Reading through the delegate makes the card recompose whenever the state holds a
                // new product.
                val product by productState
                val productCardListener: ButtonStateListener = ProductCardListener(
                    homeViewModel,
                    productState,
                    selectedProduct
                )
                ProductCard(
                    product = product,
                    buttonStateListener = productCardListener
                )
            }
        }
    }
}
