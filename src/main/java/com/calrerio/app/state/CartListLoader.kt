/*
 * Collects the repository cart flow, writing each emitted list into the cart UI state.
 */
package com.calrerio.app.state

class CartListLoader(private val viewModel: HomeViewModel) {

    suspend fun run() {
        viewModel.dbRepository.getCartList()
            .collect(CartListCollector(viewModel))
    }
}
