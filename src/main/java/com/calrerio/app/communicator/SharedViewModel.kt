package com.calrerio.app.communicator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calrerio.app.model.Product
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hands the selected product from a list to the product detail screen.
 */
@HiltViewModel
class SharedViewModel @Inject constructor() : ViewModel() {

    var productItem by mutableStateOf<Product?>(null)
        private set

    fun setProduct(product: Product) {
        productItem = product
    }
}
