/*
 * A cart update for one product: loading, succeeded, or failed with a message.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Product

sealed class CartUpdateState {
    data class Loading(val product: Product) : CartUpdateState()
    data class Success(val product: Product) : CartUpdateState()
    data class Error(val product: Product, val message: String) : CartUpdateState()
}
