package com.calrerio.app.state

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.model.Product
import com.calrerio.app.model.PromoCode
import com.calrerio.app.repository.HomeRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val homeRepository: HomeRepository
) : ViewModel() {

    private val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        Log.e("HomeViewModel", "Coroutine Exception: ${throwable.message}", throwable)
    }

    /**
     * Channel events are one-shot: each value goes to a single collector and is not replayed on
     * resubscription.
     */
    private val _removeAddressUIState = Channel<UIState<String>>()

    private val _getMyOrdersListUIState = Channel<UIState<OrdersHistory>>()
    val getMyOrdersListUIState = _getMyOrdersListUIState.receiveAsFlow()
    private val _orderListIsRefreshing = MutableStateFlow(false)
    val orderListIsRefreshing = _orderListIsRefreshing.asStateFlow()

    private val _productResponseUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val productResponseUIState = _productResponseUIState.asStateFlow()

    private val _applyPromoUIState = MutableStateFlow<UIState<PromoCode>>(UIState.Idle)

    private val _removePromoUIState = MutableStateFlow<UIState<PromoCode>>(UIState.Idle)

    fun removeAddress(addressId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Channel() is rendezvous, so each send suspends until a collector receives it.
            _removeAddressUIState.send(UIState.Loading)
            try {
                homeRepository.removeAddress(addressId)
                _removeAddressUIState.send(UIState.Success(addressId))
            } catch (e: Throwable) {
                _removeAddressUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    fun getMyOrdersList() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Because this send suspends until collected, the refreshing flag turns true only
            // after a collector has taken Loading.
            _getMyOrdersListUIState.send(UIState.Loading)
            _orderListIsRefreshing.emit(true)
            try {
                // A result of another type throws ClassCastException here and is reported as
                // Error.
                val response = homeRepository.getMyOrdersList() as OrdersHistory
                _getMyOrdersListUIState.send(UIState.Success(response))
                getActiveOrdersCount()
                // Keep the refresh indicator visible briefly before hiding it
                delay(500)
                _orderListIsRefreshing.emit(false)
            } catch (e: Throwable) {
                _getMyOrdersListUIState.send(UIState.Error(e.message ?: "Try again"))
                // Same 500 ms hold as on success, so the indicator behaves alike on failure.
                delay(500)
                _orderListIsRefreshing.emit(false)
            }
        }
    }

    fun getProductsInSubCategoryPaging(subCategory: Int, nextOffSet: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Overlapping page loads race, and the last update wins; Success holds only the page
            // at nextOffSet.
            _productResponseUIState.update { UIState.Loading }
            try {
                val response = homeRepository.getProducts(subCategory, nextOffSet) as List<Product>
                _productResponseUIState.update { UIState.Success(response) }
            } catch (e: Throwable) {
                _productResponseUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    /**
     * StateFlow skips values equal to the current one, so returning to Idle lets an identical
     * later result emit again.
     */
    fun resetApplyPromoState() {
        viewModelScope.launch {
            _applyPromoUIState.update { UIState.Idle }
        }
    }

    fun resetRemovePromoState() {
        viewModelScope.launch {
            _removePromoUIState.update { UIState.Idle }
        }
    }
}
