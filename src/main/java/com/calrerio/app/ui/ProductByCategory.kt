/*
 * Shows a category banner above a scrollable row of subcategory chips and a horizontal pager with
 * one page per subcategory, where each page is a two-column product grid that loads more items as
 * the user scrolls near its end. The pager state is shared by the chips, the tab row and the
 * pager, so a chip tap, a swipe and the starting page all move the same state. Each grid page gets
 * its product list and loading state from productListViewModel with that page's subcategory id.
 * Cart and notify actions from each card go to a HomeViewModel obtained through Hilt.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.hilt.navigation.compose.hiltViewModel
import com.calrerio.app.FillImageFromURLWithPlaceHolder
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Category
import com.calrerio.app.model.Product
import com.calrerio.app.model.Subcategory
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.components.CollapsingLayout
import com.calrerio.app.ui.components.CustomChip
import com.calrerio.app.ui.components.NoDataFound
import com.calrerio.app.ui.components.ProductCard
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.ProductItem
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductByCategory(
    subCategoryList: List<Subcategory>,
    category: Category,
    subCategoryId: Int?,
    viewProduct: (Product) -> Unit
) {

    // The page count is a lambda, so the pager reads the current list size on demand, and an empty
    // list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { subCategoryList.size })
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the jump to the requested subcategory runs only on first composition and
    // is not repeated if subCategoryId changes afterwards.
    LaunchedEffect(key1 = Unit, block = {
        if (subCategoryList.isNotEmpty() && subCategoryId != null && subCategoryId != -1) {
            scope.launch {
                // For subcategories with ids [4, 7, 9] and subCategoryId 9, the matching index is
                // 2 and the pager animates to page 2; an id with no match falls back to page 0.
                pagerState.animateScrollToPage(subCategoryList.withIndex().firstOrNull { it.value.id == subCategoryId }?.index ?: 0)
            }
        }
    })

    Scaffold {
        CollapsingLayout(
            collapsingTop = {
                FillImageFromURLWithPlaceHolder(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 8.dp)
                    .height(LocalConfiguration.current.screenHeightDp.dp * 0.15f)
                    .clip(RoundedCornerShape(20.dp)), imageUrl = category.categoryImgUrl ?: "")
            },
            bodyContent = {
                ScrollableTabRow(
                    selectedTabIndex = pagerState.settledPage,
                    backgroundColor = white,
                    contentColor = primaryBlue,
                    edgePadding = 0.dp,
                    indicator = { }) {
                    // Chip selection follows currentPage, which changes during a swipe, while the
                    // tab row's selected index follows settledPage, which changes only once the
                    // scroll stops.
                    subCategoryList.forEachIndexed { index, subcategory ->
                        CustomChip(
                            selected = pagerState.currentPage == index,
                            text = subcategory.subcategory ?: "",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp)
                        ) {
                            // Tapping a chip animates the shared pager state, which in turn moves
                            // the selection of both the chips and the tabs.
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    }
                }

                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(12.dp)
                ) { index ->

                    if (subCategoryList.isNotEmpty()) {
                        // The page is chosen from the page index passed to this lambda. A
                        // subcategory with a null subId renders an empty page.
                        val subId = subCategoryList[index].subId
                        subId?.let {
                            ProductList(
                                subCategoryId = subId,
                                viewProduct = remember(viewProduct){{viewProduct.invoke(it)}}
                            )
                        }
                    }
                }
            }, modifier = Modifier
                .fillMaxWidth()
                .padding(it)
        )
    }
}


@Composable
fun ProductList(subCategoryId: Int, viewProduct: (Product) -> Unit) {

    // The product list, the paging flag and the load state all come from this view model for the
    // given subcategory.
    val viewModel = productListViewModel(subCategoryId)
    val homeViewModel = hiltViewModel<HomeViewModel>()

    val listState = rememberLazyGridState()
    val productList = viewModel.productList

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame. With 20 items and the last visible index at 14, 14 >= 20 - 6 gives true. With no
    // visible items the fallback -9 is compared instead, so an empty grid with 0 items gives -9 >=
    // -6, which is false.
    val shouldStartPaginate = remember {
        derivedStateOf {
            if (viewModel.canPaginate)
                (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    ?: -9) >= (listState.layoutInfo.totalItemsCount - 6)
            else false
        }
    }

    // The effect restarts whenever the flag changes value. The IDLE check keeps a new request from
    // starting while a load is already running.
    LaunchedEffect(key1 = shouldStartPaginate.value) {
        if (shouldStartPaginate.value && viewModel.listState == ListState.IDLE) {
            viewModel.getList(subCategoryId)
        }
    }

    // In the error state the whole grid is replaced by the no-data view, so items that were
    // already loaded are not shown.
    if (viewModel.listState == ListState.ERROR) {
        NoDataFound()
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each item's key is its id, with -1 used when the id is null.
            items(
                items = productList,
                key = { it.id ?: -1 }
            ) { item ->
                val productItem by rememberUpdatedState(newValue = item)
                // The card callbacks read productItem, which is kept up to date through
                // rememberUpdatedState. A callback therefore acts on the latest version of this
                // item, not on the one captured when the listener was created.
                ProductCard(
                    product = productItem,
                    buttonStateListener = object : ButtonStateListener {
                        override fun viewProduct(product: Product) {
                            viewProduct.invoke(product)
                        }

                        override fun addProduct(product: Product) {
                            // The parameter passed in is not used. The remembered item is added to
                            // the cart with a local quantity of 1.
                            homeViewModel.addToCart(productItem.copy(localCartQty = 1))
                        }

                        override fun removeProduct(product: Product) {
                            homeViewModel.deleteCartProduct(productItem)
                        }

                        override fun increaseProduct(product: Product) {
                            // A quantity of 2 becomes 3. A null quantity stays null, because plus
                            // is called through a safe call.
                            homeViewModel.updateCart(
                                productItem.copy(
                                    localCartQty = productItem.localCartQty?.plus(
                                        1
                                    )
                                )
                            )
                        }

                        override fun decreaseProduct(product: Product) {
                            // A quantity of 1 becomes 0. No lower bound is applied here, and a
                            // null quantity stays null.
                            homeViewModel.updateCart(
                                productItem.copy(
                                    localCartQty = productItem.localCartQty?.minus(
                                        1
                                    )
                                )
                            )
                        }

                        override fun notifyProduct(product: Product) {
                            homeViewModel.notify(product)
                        }
                    }
                )
            }
            // Placeholder cards are appended after the real items: 8 while the first load runs, 2
            // while a further page loads, and none once paging is exhausted or in any other state.
            when (viewModel.listState) {
                ListState.LOADING -> {
                    items(8) {
                        ProductItem()
                    }
                }
                ListState.PAGINATING -> {
                    items(2) { ProductItem() }
                }
                ListState.PAGINATION_EXHAUST -> {
                }
                else -> {}
            }
        }
    }
}
