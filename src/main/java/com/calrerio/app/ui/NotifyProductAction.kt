/*
 * Passes the product held in the shared state to the view model's notify when invoked, reading the
 * value only at call time.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel

internal class NotifyProductAction(
    private val homeViewModel: HomeViewModel,
    private val productState: MutableState<Product>,
) : () -> Unit {
    override fun invoke() {
        homeViewModel.notify(productState.value)
    }
}
