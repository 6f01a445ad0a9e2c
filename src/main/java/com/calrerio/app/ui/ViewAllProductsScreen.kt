/*
 * Shows one category's products in a two-column grid that loads more pages as the user scrolls,
 * with cart controls on each card. The products and the load state come from
 * containerProductsViewModel for the given category id. A derived flag watches the grid's scroll
 * position and, once it turns true, an effect calls getList if the list is idle. Each card's
 * buttons forward to HomeViewModel cart calls, and placeholder cells fill the grid while loading
 * or paginating.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.components.NoDataFound
import com.calrerio.app.ui.components.ProductCard
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.util.ProductItem

@Composable
fun ViewAllProducts(
    homeViewModel: HomeViewModel,
    categoryId: Int,
    categoryName: String?,
    selectedProduct: (Product) -> Unit
) {
    val viewModel = containerProductsViewModel(categoryId)

    val listState = rememberLazyGridState()

    val items = viewModel.productList

    //pagination
    val shouldStartPaginate = remember {
        // derivedStateOf turns scroll changes into one boolean, so readers update only when it
        // flips. With 20 items the flag is true once the last visible index reaches 14. The -9
        // fallback keeps it false when nothing is visible, even for an empty list, since -9 is
        // below 0 - 6.
        derivedStateOf {
            if (viewModel.canPaginate) {
                (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    ?: -9) >= (listState.layoutInfo.totalItemsCount - 6)
            } else false
        }
    }

    // The effect is keyed on the flag, so it runs only when the flag changes. The IDLE check stops
    // a second request while a load or a page is still in progress.
    LaunchedEffect(key1 = shouldStartPaginate.value) {
        if (shouldStartPaginate.value && viewModel.listState == ListState.IDLE) viewModel.getList(
            categoryId
        )
    }

    CardSurface {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = categoryName ?: "",
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color = PrimaryBlue,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )

            if (viewModel.listState == ListState.ERROR) NoDataFound() else LazyVerticalGrid(
                columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // A product with a null id gets the key -1.
                items(items = items, key = { item: Product -> item.id ?: -1 }) { product ->

                    val curr by rememberUpdatedState(newValue = product)

                    // The callbacks read curr, which always holds the latest product for this grid
                    // slot.
                    ProductCard(product = curr, buttonStateListener = object: ButtonStateListener {
                        override fun viewProduct(product: Product) {
                            selectedProduct(product)
                        }

                        override fun addProduct(product: Product) {
                            // Adds the current product with a quantity of 1; the product parameter
                            // is not used.
                            homeViewModel.addToCart(curr.copy(localCartQty = 1))
                        }

                        override fun removeProduct(product: Product) {
                            homeViewModel.deleteCartProduct(curr)
                        }

                        override fun increaseProduct(product: Product) {
                            // The cart quantity goes up by one, for example 2 becomes 3. A null
                            // quantity stays null.
                            curr.run { homeViewModel.updateCart(this.copy(localCartQty = this.localCartQty?.plus(1))) }
                        }

                        override fun decreaseProduct(product: Product) {
                            // The quantity goes down by one, for example 1 becomes 0. No lower
                            // limit is applied here.
                            curr.run { homeViewModel.updateCart(this.copy(localCartQty = this.localCartQty?.minus(1))) }
                        }

                        override fun notifyProduct(product: Product) {
                            homeViewModel.notify(product)
                        }

                    })

                }

                // Placeholder cells go after the real items: 8 during the first load and 2 while
                // the next page loads.
                when (viewModel.listState) {
                    ListState.LOADING -> items(count = 8) { ProductItem() }

                    ListState.PAGINATING -> items(count = 2) { ProductItem() }

                    ListState.PAGINATION_EXHAUST -> {}

                    else -> {}
                }
            }
        }
    }
}
