/*
 * Each cart list emitted to this collector replaces the view model's cart UI state outright, with
 * no merging.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Product
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CartListCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<Product>> {

    override suspend fun emit(value: List<Product>) {
        viewModel._getCartUIState.update { value }
    }
}
