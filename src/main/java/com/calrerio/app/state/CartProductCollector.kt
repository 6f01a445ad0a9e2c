/*
 * Runs on each cart emission: copies cart quantities onto the shared products, regroups them into
 * their containers, then publishes the containers as a success state. It changes the passed
 * objects in place, so each emission overwrites the last.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CartProductCollector(
    private val productList: List<Product>,
    private val listOfContainer: ArrayList<Containers>,
    private val viewModel: HomeViewModel
) : FlowCollector<List<Product>> {

    override suspend fun emit(value: List<Product>) {
        // Merge qty from cart
        val cartMap = value.associateBy { it.prodID }

        // Products absent from the cart get zero, so removed items reset; with duplicate prodIDs
        // the last one wins.
        productList.forEach { product ->
            product.localCartQty = cartMap[product.prodID]?.localCartQty ?: 0
        }

        // Assign products to containers
        listOfContainer.forEach { container ->
            container.productsData = productList.filter {
                it.homeContainerId == container.id
            }.toMutableList()
        }

        viewModel._getAllContainersUIState.update {
            UIState.Success(listOfContainer)
        }
    }
}
