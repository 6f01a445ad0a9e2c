/*
 * Subscribes to the repository's cart list and feeds every emission to a collector; collect
 * suspends while the flow stays open.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product

suspend fun HomeViewModel.collectCartProducts(
    productList: List<Product>, listOfContainer: ArrayList<Containers>
) {
    dbRepository.getCartList().collect(
        CartProductCollector(productList, listOfContainer, this)
    )
}
