package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.model.GetKartResponse
import com.calrerio.app.model.Product
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel(private val dbRepository: DashboardDB, private val homeRepository: HomeRepository,
                    connectivityObserver: ConnectivityObserver,
                    private val dataStoreManager: DataStoreManager) : ViewModel() {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

        fun deleteCartProduct(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _cartUpdateUIState.value = CartUpdateState.Loading(product)
                val user = dataStoreManager.getUserModel().firstOrNull()
                if(user == null) {
                    // Guest cart lives only in the local database
                    dbRepository.deleteCartProduct(product)
                    return@launch
                }
                // The server delete runs first, so if it throws, the local row is kept and Error
                // is emitted.
                homeRepository.deleteCartProduct(product)
                dbRepository.deleteCartProduct(product)
                _cartUpdateUIState.value = CartUpdateState.Success(product)
            } catch (throwable: Throwable) {

                _cartUpdateUIState.value = CartUpdateState.Error(product,throwable.message ?: "Try again")

            }
        }
    }

        fun updateCart() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val user = dataStoreManager.getUserModel().firstOrNull()
                if(user != null) {
                    // A result that is not a GetKartResponse becomes null, which gives Success
                    // with an empty string and leaves the local cart untouched.
                    val response = (homeRepository.updateCart() as? GetKartResponse)
                    _getKartUIState.value = UIState.Success(response?.ckpoints ?: "")
                    // The local cart is replaced only when the server returned a product list.
                    response?.products?.let { latest ->
                        dbRepository.updateCompleteCart( latest.map { it.copy(qty = it.qty) })
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

        fun resetAvailabilityState() {
        viewModelScope.launch {
            // Null means no check result to show, which is separate from Idle.
            _checkAvailabilityUIState.value = null
        }
    }

        fun checkAvailability() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                _checkAvailabilityUIState.emit(UIState.Loading)
                val user = dataStoreManager.getUserModel().firstOrNull()
                if(user == null) {
                    // Without a stored user this ends in Idle rather than Error.
                    _checkAvailabilityUIState.emit(UIState.Idle);return@launch
                }
                val response = (homeRepository.checkCartAvailability() as? List<Product>)
                // A null or empty response both end as Success with an empty list.
                response?.takeIf { it.isNotEmpty() }
                    ?.let { _checkAvailabilityUIState.emit(UIState.Success(it)) }
                    ?: _checkAvailabilityUIState.emit(UIState.Success(emptyList()))
            } catch (throwable: Throwable) {
                _checkAvailabilityUIState.emit(UIState.Error(throwable.message ?: "Try again"))
            }
        }
    }
    private val _getKartUIState = MutableStateFlow<UIState<String>>(
        UIState.Idle
    )
    private val _cartUpdateUIState = MutableStateFlow<CartUpdateState>(
        CartUpdateState.Idle
    )

    val getKartUIState = _getKartUIState.asStateFlow()

    val getCartUIState = dbRepository.getCart()
        .catch{
            it.printStackTrace()}
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Lazily, listOf())
    /**
     * A failing observer reports UNAVAILABLE. Eager start means status is tracked from creation,
     * with UNAVAILABLE until the first emission.
     */
    val networkState = connectivityObserver.observe()
        .catch { emit(ConnectivityObserver.Status.UNAVAILABLE) }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, ConnectivityObserver.Status.UNAVAILABLE)
    private val _checkAvailabilityUIState =
        MutableStateFlow<UIState<List<Product>>?>(null)
    val checkAvailabilityUIState = _checkAvailabilityUIState.asStateFlow()
    /**
     * Success means a user is stored and Error means none. It stays Loading until the first read.
     */
    val response = dataStoreManager.getUserModel().map {
        if(it !=null ) UIState.Success(Unit) else UIState.Error("")
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UIState.Loading)

}
