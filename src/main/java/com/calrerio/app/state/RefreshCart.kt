/*
 * Exposes cart refreshing by delegating to the view model's updateCart.
 */
package com.calrerio.app.state

fun HomeViewModel.refreshCart() {
    updateCart()
}
