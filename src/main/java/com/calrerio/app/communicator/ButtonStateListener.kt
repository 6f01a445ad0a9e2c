/*
 * Callbacks for a product's cart buttons. Implementers must handle add, increase, decrease, remove
 * and notify, while view and quantity editing default to doing nothing.
 */
package com.calrerio.app.communicator

import com.calrerio.app.model.Product

interface ButtonStateListener {
    fun viewProduct(product: Product) {}

    fun addProduct(product: Product)

    fun increaseProduct(product: Product)

    fun decreaseProduct(product: Product)

    fun removeProduct(product: Product)

    fun notifyProduct(product: Product)

    fun editProductQty(product: Product) {}
}
