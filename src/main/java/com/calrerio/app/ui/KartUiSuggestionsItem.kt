/*
 * Renders the kart's suggestions section. It first draws the reminders screen, then builds one
 * button listener that turns product-card actions into navigation or view-model calls, and then
 * switches on the suggestion state. Loading shows a heading above a row of placeholders. Success
 * with a non-empty list shows a heading and one product card per suggested item. Idle, Error and
 * an empty list add nothing more. The listener is shared by every card in the row.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.ProductCard
import com.calrerio.app.ui.theme.grey29

@Composable
internal fun LazyItemScope.KartUiSuggestionsItem(
    navigate: (Product) -> Unit,
    homeViewModel: HomeViewModel,
    productSuggestionState: State<UIState<ProductSuggestionsData>>
) {
    RemindersScreen()
    // Each callback maps one card action to one call. Quantity changes are sent as copies of the
    // product with an adjusted localCartQty, not by changing the card's own product.
    val buttonListener = object : ButtonStateListener {
        override fun viewProduct(product: Product) {
            navigate(product)
        }

        override fun addProduct(product: Product) {
            // Adding always starts the quantity at 1, whatever localCartQty the suggested product
            // carried.
            homeViewModel.addToCart(product.copy(localCartQty = 1))
        }

        override fun removeProduct(product: Product) {
            homeViewModel.deleteCartProduct(product)
        }

        override fun increaseProduct(product: Product) {
            // localCartQty is nullable. With a number, 2 becomes 3; with null, the copy keeps
            // null.
            homeViewModel.updateCart(product.copy(localCartQty = product.localCartQty?.plus(1)))
        }

        override fun decreaseProduct(product: Product) {
            // Decrementing 1 gives 0, and that still goes to updateCart; deleting is the separate
            // removeProduct action.
            homeViewModel.updateCart(product.copy(localCartQty = product.localCartQty?.minus(1)))
        }

        override fun notifyProduct(product: Product) {
            homeViewModel.notify(product)
        }

    }
    when (val state = productSuggestionState.value) {
        is UIState.Idle,
        is UIState.Error -> {}
        is UIState.Loading -> {
            // While loading, the heading uses the frequently-bought-together string, unlike the
            // suggested-products heading used on success.
            Text(
                text = stringResource(R.string.frequently_bought_together),
                modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                color = grey29
            )
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                PlaceholderItems()
            }
        }
        is UIState.Success -> {
            // An empty suggestion list hides both the heading and the row.
            if (state.data.interestedItems.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.suggested_products),
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                    color = grey29
                )
                // Cards are composed lazily by index, one per interested item, and all share
                // buttonListener.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    content = {
                        items(
                            count = state.data.interestedItems.size,
                            itemContent = itemContent@{ index: Int ->
                                val product = state.data.interestedItems[index]
                                ProductCard(
                                    product = product,
                                    buttonStateListener = buttonListener
                                )
                            }
                        )
                    }
                )
            }
        }
        else -> {}
    }
}
