/*
 * Shows search results for a URL-encoded query: it decodes the query, asks HomeViewModel for
 * matching products, and mirrors the view model's UI state into local loading and result state.
 * Category chips and an inventory checkbox filter the stored results at draw time and never issue
 * a new request. Results appear in a two-column grid; while loading, the grid shows placeholders
 * instead. Each card's button callbacks update a per-card copy of the product, send the change to
 * the view model's cart methods, and then copy the new cart quantity back into the result list.
 */
package com.calrerio.app.ui.home

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.calrerio.app.R
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.CardSurface
import com.calrerio.app.ui.CustomCheckboxWithText
import com.calrerio.app.ui.SearchWidget
import com.calrerio.app.ui.components.CustomChip
import com.calrerio.app.ui.components.ProductCard
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.ProductItem

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

@Composable
fun SearchListScreen(
    query: String,
    homeViewModel: HomeViewModel,
    onNavigate: (Product?) -> Unit
) {
    // Seeded from the query argument on first composition; nothing here writes it again, so it
    // only sets the initial text.
    val selectedItem = remember { mutableStateOf(query) }
    // Keyed on the raw query so the decode reruns only when it changes; for example "red%20shoes"
    // or "red+shoes" decodes to "red shoes".
    val resultText = remember(selectedItem.value) {
        derivedStateOf { URLDecoder.decode(selectedItem.value, StandardCharsets.UTF_8.toString()) }
    }

    // Collected with lifecycle awareness, so updates from the view model are not collected while
    // the screen is below the started state.
    val searchListState = homeViewModel.getSearchListUIState.collectAsStateWithLifecycle()

    // Holds the full, unfiltered result set; the category and inventory filters are applied to it
    // later, inside the grid.
    val searchDataList = remember { mutableStateListOf<Product>() }

    val isLoading = remember { mutableStateOf(false) }

    val categoryList = remember { mutableStateListOf<String>() }

    // A value of -1 means no chip is selected; otherwise it is the chip's position in
    // categoryList.
    val selectedTabIndex = remember { mutableIntStateOf(-1) }

    // Holds the title of the selected chip, or null when none is selected; the grid filter reads
    // this value, not the index.
    val selectedFilter = remember {
        mutableStateOf<String?>(null)
    }

    val inventoryOnly = remember {
        mutableStateOf(false)
    }

    // Logs once after every successful recomposition of this screen.
    SideEffect {
        Log.d("MyTag", "RECOMPOSED")
    }

    // Sends a new search request each time the decoded text changes, including the first
    // composition.
    LaunchedEffect(resultText.value) {
        homeViewModel.getSearchList(resultText.value)
    }

    // Maps each UI state to the loading flag; only Success changes the stored results, so after an
    // Error or Idle the previous list stays on screen.
    LaunchedEffect(searchListState.value) {
        when (val state = searchListState.value) {

            is UIState.Error -> {
                isLoading.value = false
            }

            UIState.Idle -> {
                isLoading.value = false
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                val newList = state.data
                // Clearing before adding replaces the list rather than appending, so repeated
                // successes never duplicate products.
                searchDataList.clear()
                searchDataList.addAll(newList)
            }
        }
    }

    // Rebuilds the chip titles from searchDataList whenever the state changes; products with a
    // null subcategory are dropped and repeats are merged, e.g. [A, null, B, A] gives [A, B].
    LaunchedEffect(searchListState.value) {
        categoryList.clear()
        if (searchDataList.isNotEmpty()){

            categoryList.addAll(searchDataList.mapNotNull { it.subcategory }.distinct())

        }
    }

    // Copies the cart quantity of the updated item onto the matching product in the list
    fun updateProductItem(searchDataList: SnapshotStateList<Product>, productItem: Product, updatedItem: Product){
        // Finds the position by matching prodID; if no product matches, the result falls back to
        // -1.
        val index = searchDataList.withIndex().find { it.value.prodID == productItem.prodID }?.index ?: -1
        // Changes the field on the existing element in place instead of putting a new element into
        // the list.
        searchDataList[index].localCartQty = updatedItem.localCartQty
    }

    Column(
        modifier = Modifier.wrapContentWidth().wrapContentSize(Alignment.TopCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The mic button navigates with no product; the caller receives null for that case.
        SearchWidget(
            onMicBtnClick = {
                onNavigate(null)
            },
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            Spacer(modifier = Modifier.height(10.dp))
            CardSurface {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        stringResource(R.string.showing_results_for, resultText.value),
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                        color = grey29,
                        style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    // The chip row is shown only once categories exist, so it stays hidden during
                    // the first load and for empty results.
                    if (categoryList.isNotEmpty()){

                        ScrollableTabRow(
                            selectedTabIndex = selectedTabIndex.intValue,
                            backgroundColor = white,
                            contentColor = primaryBlue,
                            edgePadding = 20.dp,
                            indicator = {}
                        ) {
                            categoryList.forEachIndexed { index, title ->
                                CustomChip(
                                    selected = selectedTabIndex.intValue == index,
                                    text = title,
                                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp), // Add spacing between items
                                ) {
                                    // Tapping a chip toggles it: with chip 2 selected, tapping
                                    // chip 2 resets the index to -1 and the filter to null, while
                                    // tapping chip 0 selects chip 0 and filters by its title.
                                    if (selectedTabIndex.intValue != index) {
                                        selectedTabIndex.intValue = index
                                        selectedFilter.value = title
                                    } else {
                                        selectedTabIndex.intValue = -1
                                        selectedFilter.value = null
                                    }
                                }
                            }
                        }
                    }
                    Box(modifier = Modifier.padding(10.dp), contentAlignment = Alignment.TopStart){
                        CustomCheckboxWithText(inventoryOnly.value, {
                            inventoryOnly.value = it
                        }, stringResource(R.string.only_show_with_inventory), Color.Black, 14.sp)
                    }
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(10.dp),
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Both filters must pass; with inventoryOnly on and a null inventory, the
                        // product is counted as 0 and hidden, and with a category selected, a
                        // product whose subcategory is null never matches.
                        val filteredList = searchDataList.filter { product ->
                            // Apply category filter
                            val filter = selectedFilter.value
                            // With a filter set, a product with a null subcategory never matches.
                            val matchesCategoryFilter = if (filter != null) {
                                product.subcategory == filter
                            } else {
                                true // No category filter applied
                            }

                            // Apply inventory filter
                            val matchesInventoryFilter = if (inventoryOnly.value) {
                                (product.inventory ?: 0) > 0 // Use safe call and treat null as 0 to handle null inventory
                            } else {
                                true // No inventory filter applied
                            }

                            // Combine both filters
                            matchesCategoryFilter && matchesInventoryFilter
                        }
                        // While loading, eight placeholder cells are shown and the filtered list
                        // is not drawn.
                        if (isLoading.value){
                            items(8) {
                                ProductItem()
                            }
                        }
                        else {
                                // Items are keyed by prodID, and a null ID uses -1 as its key.
                                // Each cell remembers its own copy of the product, seeded from the
                                // list item the first time that key is composed. The card shows
                                // this copy, not the list entry directly.
                                items(
                                    filteredList.size,
                                    key = { index -> filteredList[index].prodID ?: -1 },
                                    contentType = { null },
                                    itemContent = { index ->
                                        val item = filteredList[index]
                                        val productItem = remember { mutableStateOf(item) }
                                        ProductCard(productItem.value,
                                            object : ButtonStateListener {
                                                // Adding always sets the quantity to 1, whatever it
                                                // was before, and then sends the product to the
                                                // cart.
                                                override fun addProduct(product: Product) {
                                                    productItem.value =
                                                        productItem.value.copy(localCartQty = 1)
                                                    homeViewModel.addToCart(productItem.value)
                                                    updateProductItem(searchDataList, item, productItem.value)
                                                }

                                                // Increasing treats a null quantity as absent: null
                                                // becomes 1, while 2 becomes 3, and the cart entry
                                                // is updated.
                                                override fun increaseProduct(product: Product) {
                                                    productItem.value = productItem.value.copy(
                                                        localCartQty = (productItem.value.localCartQty?.plus(
                                                            1
                                                        ) ?: 1)
                                                    )
                                                    homeViewModel.updateCart(productItem.value)
                                                    updateProductItem(searchDataList, item, productItem.value)
                                                }

                                                // Decreasing happens only when the quantity is above
                                                // zero, counting null as 0, so the quantity never
                                                // drops below zero here; 3 becomes 2, and 1 becomes
                                                // 0.
                                                override fun decreaseProduct(product: Product) {
                                                    if ((productItem.value.localCartQty
                                                            ?: 0) > 0
                                                    ) {
                                                        productItem.value = productItem.value.copy(
                                                            localCartQty = (productItem.value.localCartQty?.minus(
                                                                1
                                                            ) ?: 1)
                                                        )
                                                        homeViewModel.updateCart(productItem.value)
                                                        updateProductItem(searchDataList, item, productItem.value)
                                                    }
                                                }

                                                // Removing sets the quantity to 0 and asks the view
                                                // model to delete the cart product.
                                                override fun removeProduct(product: Product) {
                                                    productItem.value =
                                                        productItem.value.copy(localCartQty = 0)
                                                    homeViewModel.deleteCartProduct(productItem.value)
                                                    updateProductItem(searchDataList, item, productItem.value)
                                                }

                                                // Opening a product passes the card's local copy, so
                                                // the next screen receives the current cart
                                                // quantity.
                                                override fun viewProduct(product: Product) {
                                                    onNavigate(
                                                        productItem.value
                                                    )
                                                }

                                                // Unlike the other callbacks, this one passes the
                                                // product received as its argument, not the card's
                                                // local copy.
                                                override fun notifyProduct(product: Product) {
                                                    homeViewModel.notify(product)
                                                }
                                            })
                                    })
                        }
                    }
                }
            }
        }
    }
}
