/*
 * Watches the cart flow and, for each cart list it emits, rebuilds the suggestion Success state
 * from the given response, so interested and recently viewed items pick up current cart quantities
 * as the cart changes.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData

class ProductSuggestionLoader(
    private val viewModel: HomeViewModel,
    private val interestedList: List<Product>,
    private val recentList: List<Product>,
    private val response: ProductSuggestionsData
) {

    suspend fun run() {
        viewModel.dbRepository.getCartList()
            .collect(
                ProductSuggestionCollector(
                    interestedList,
                    recentList,
                    viewModel,
                    response
                )
            )
    }
}
