package com.calrerio.app.state

import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ProductSuggestionCollector(
    private val interestedList: List<Product>,
    private val recentList: List<Product>,
    private val viewModel: HomeViewModel,
    private val response: ProductSuggestionsData
) : FlowCollector<List<Product>> {

    override suspend fun emit(value: List<Product>) {
        // If the cart lists a prodID twice, the later entry's quantity wins.
        val cartMap = value.associateBy { it.prodID }
        // Changes the given products in place; any product not in the cart is reset to 0.
        interestedList.forEach { product ->
            product.localCartQty =
                cartMap[product.prodID]?.localCartQty ?: 0
        }
        recentList.forEach { product ->
            product.localCartQty =
                cartMap[product.prodID]?.localCartQty ?: 0
        }
        // Runs again on every cart emission, so suggestion quantities follow the cart.
        viewModel._productSuggestionUIState.update {
            UIState.Success(
                response.copy(
                    recentlyViewed = recentList,
                    interestedItems = interestedList
                )
            )
        }
    }
}
