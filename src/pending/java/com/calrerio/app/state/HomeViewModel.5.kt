package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.mapper.ProductMapper
import com.calrerio.app.model.ActiveOrders
import com.calrerio.app.model.Product
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    val homeRepository = HomeRepository()
    private val dataStoreManager: DataStoreManager by injectKoin()
    private val dbRepository by injectKoin<DashboardDB>()
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Napier.w(message = throwable.suppressedExceptions.toString(), tag = "ExceptionHandler")
    }

    private val _cartUpdateUIState = MutableStateFlow<CartUpdateState>(CartUpdateState.Idle)
    val cartUpdateUIState: StateFlow<CartUpdateState> get() = _cartUpdateUIState

    // Search suggestions
    private val _getSearchSuggestionUIState = MutableStateFlow<UIState<List<String>>>(UIState.Idle)
    val searchSuggestionUIState: StateFlow<UIState<List<String>>> = _getSearchSuggestionUIState

    // Search results
    private val _getSearchListUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val getSearchListUIState: StateFlow<UIState<List<Product>>> = _getSearchListUIState


    // Active Orders
    private val _activeOrdersState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val activeOrdersState: StateFlow<UIState<String>> = _activeOrdersState

    fun updateCart(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading carries the product so the UI can tell which item is updating. It is set
            // before the user lookup, so both branches start from it.
            _cartUpdateUIState.update { CartUpdateState.Loading(product) }
            try {
                val userData = dataStoreManager.getUserModel().firstOrNull()
                if (userData == null) {
                    // No logged-in user: only the local cart is updated
                    val price = product.localCartQty?.let {
                        // A missing or unparseable price counts as 0.0. With qty 3 and price
                        // "2.50", the stored price is "7.5".
                        val price = product.price?.toDoubleOrNull() ?: 0.0
                        it.toDouble() * price
                    }
                    val prod = product.copy(price = price.toString())
                    dbRepository.updateCartQty(prod)
                } else {
                    val response =
                        homeRepository.updateCart(product.prodID ?: "", product.localCartQty.toString()) as Product
                    dbRepository.updateCartQty(response.copy(qty = response.qty))
                    _cartUpdateUIState.update { CartUpdateState.Success(product) }
                }
            } catch (error: Throwable) {
                _cartUpdateUIState.update { CartUpdateState.Error(product, error.message ?: "Try again") }
            }
        }
    }

    fun getSearchSuggestion(quickSearch: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getSearchSuggestionCoroutine(quickSearch, this@HomeViewModel)
        }
    }

    fun saveSearchRecord(query: String) = viewModelScope.launch(Dispatchers.IO) {
        dbRepository.saveSearchRecord(query)
    }

    fun getSearchList(quickSearch: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _getSearchListUIState.value = UIState.Loading
            try {
                val orderDetails = homeRepository.getSearchList(quickSearch)
                // A response that is not a List yields an empty result instead of an error.
                val productList = orderDetails as? List<Product> ?: listOf()
                val mProductList = ProductMapper().mapEntityToModel(productList)
                // Cart rows are keyed by prodID; with duplicate ids, the last row wins. If the
                // cart flow ends without emitting, itemMap is null and every quantity becomes 0.
                val itemMap = dbRepository.getCartList().firstOrNull()?.associateBy { it.prodID }
                for (i in mProductList) {
                    // Products not found in the local cart get 0, so stale quantities from the
                    // mapper never show.
                    i.localCartQty = itemMap?.get(i.prodID)?.localCartQty ?: 0
                }
                _getSearchListUIState.value = UIState.Success(mProductList)
            } catch (error: Throwable) {
                _getSearchListUIState.value = UIState.Error(error.message ?: "Try again")
            }
        }
    }

    fun getActiveOrdersCount() {
        viewModelScope.launch(Dispatchers.IO) {
            _activeOrdersState.update { UIState.Loading }
            try {
                // A wrong response type throws ClassCastException, which is caught below. A null
                // ctr is shown as an empty string.
                val res = homeRepository.activeOrdersCount() as ActiveOrders
                _activeOrdersState.update { UIState.Success(res.ctr ?: "") }
            } catch (e: Exception) {
                _activeOrdersState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

}
