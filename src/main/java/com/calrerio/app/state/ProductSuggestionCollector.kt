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
        // Copies of the given products carry the cart quantities; any product not in the cart
        // gets 0. New objects make a changed quantity a new state, which the state flow emits.
        val interestedItems = interestedList.map { product ->
            product.copy(localCartQty =
                cartMap[product.prodID]?.localCartQty ?: 0)
        }
        val recentlyViewed = recentList.map { product ->
            product.copy(localCartQty =
                cartMap[product.prodID]?.localCartQty ?: 0)
        }
        // Runs again on every cart emission, so suggestion quantities follow the cart.
        viewModel._productSuggestionUIState.update {
            UIState.Success(
                response.copy(
                    recentlyViewed = recentlyViewed,
                    interestedItems = interestedItems
                )
            )
        }
    }
}
