package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.data.MyCKPointsResponse
import com.calrerio.app.mapper.AddressMapper
import com.calrerio.app.mapper.CheckoutMapper
import com.calrerio.app.model.Address
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val homeRepository: HomeRepository = HomeRepository.getInstance()
    private val dbRepository = DashboardDB()

    private val _checkoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)

    private val _updateAddressUIState = MutableStateFlow<UIState<Address>>(UIState.Idle)

    private val _myCalreRioPointsUIState = MutableStateFlow<UIState<MyCKPointsResponse>>(UIState.Idle)
    val myCalreRioPointsUIState: StateFlow<UIState<MyCKPointsResponse>> = _myCalreRioPointsUIState

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.debug("HomeViewModel", "Exception caught: $exception")
    }

    // ============ HomeScreen =======
    fun updatePaymentResponse(soId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Both states go to Loading before the request, so the UI shows loading for
                // checkout and address together.
                _checkoutUiState.update { UIState.Loading }
                _updateAddressUIState.update { UIState.Loading }
                // A response of any other type throws ClassCastException here, and the catch below
                // turns that into an Error state.
                val response = homeRepository.viewMyOrderDetails(soId) as ViewDetailsResponse
                _checkoutUiState.update {
                    UIState.Success(CheckoutMapper().mapEntityToModel(response))
                }
                _updateAddressUIState.update {
                    // A null address falls back to a default Address, so the address state still
                    // reaches Success.
                    UIState.Success(AddressMapper().mapEntityToModel(response.address ?: Address()))
                }
            } catch (e: Throwable) {
                _checkoutUiState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun updateAddressResponse(soId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _checkoutUiState.update { UIState.Loading }
                val response = homeRepository.viewMyOrderDetails(soId) as ViewDetailsResponse
                _checkoutUiState.update {
                    UIState.Success(CheckoutMapper().mapEntityToModel(response))
                }
            } catch (e: Throwable) {
                _checkoutUiState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    /**
     * Each call builds a new StateFlow that starts collecting the database immediately and keeps
     * collecting until the ViewModel is cleared. It emits an empty list until the first database
     * result arrives.
     */
    fun getSearchRecord(): StateFlow<List<SearchedRecord>> = dbRepository.getSearchRecord().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = emptyList()
    )

    /**
     * The Job is returned so the caller can wait for the delete to finish or cancel it.
     */
    fun clearSearchRecord(): Job = viewModelScope.launch(Dispatchers.IO) {
        dbRepository.deleteSearchRecord()
    }

    fun myCalreRioPoints(type: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val response = homeRepository.myCalreRioPoints(type) as MyCKPointsResponse
                _myCalreRioPointsUIState.update { UIState.Success(response) }
            } catch (e: Throwable) {
                _myCalreRioPointsUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun resetApplyAvailability() {
        viewModelScope.launch { _availabilityApplyUIState.update { UIState.Idle } }
    }

    /**
     * The property is declared below resetApplyAvailability, but that function only reads it when
     * called, which is after construction, so the flow is already initialised by then.
     */
    private val _availabilityApplyUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val availabilityApplyUIState: StateFlow<UIState<List<Product>>> = _availabilityApplyUIState
}
