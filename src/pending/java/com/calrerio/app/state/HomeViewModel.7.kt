package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeRepository : HomeRepository,
): ViewModel() {

    // Failures of each request are reported through its own UI state.
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    // UI state for checkout.

    private val _checkoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    val checkoutUiState: StateFlow<UIState<CheckoutResponse>> = _checkoutUiState.asStateFlow()

    private val _moveToCheckoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    val moveToCheckoutUiState: StateFlow<UIState<CheckoutResponse>> = _moveToCheckoutUiState.asStateFlow()

    fun resetMoveToCheckoutState() {
        viewModelScope.launch { _moveToCheckoutUiState.value = UIState.Idle }
    }

    fun checkout() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _checkoutUiState.value = UIState.Loading
            // Both states move together; the move-to-checkout one can be reset to Idle on its own
            // once acted on, while checkoutUiState keeps the result.
            _moveToCheckoutUiState.value = UIState.Loading
            try {
                // A result that is not a CheckoutResponse throws here and is reported as Error,
                // like any network failure.
                val response = homeRepository.cartCheckOut() as CheckoutResponse
                // This runs before Success is set, so if updating the cart throws, the checkout is
                // reported as Error even though the request itself returned.
                updateCart()
                _checkoutUiState.value = UIState.Success(response)
                _moveToCheckoutUiState.value = UIState.Success(response)
            } catch (throwable: Throwable) {
                _checkoutUiState.value = UIState.Error(throwable.message ?: "Try again")
                _moveToCheckoutUiState.value = UIState.Error(throwable.message ?: "Try again")
            }
        }
    }

    private val _getAddressListUIState = MutableStateFlow<UIState<List<Address>>>(UIState.Idle)
    val getAddressListUIState: StateFlow<UIState<List<Address>>> = _getAddressListUIState.asStateFlow()

    fun resetAddressState() {
        viewModelScope.launch { _getAddressListUIState.value = UIState.Idle }
    }

    fun getAddressList() {
        // No Loading state is set here, so observers go straight from the previous value to
        // Success or Error.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // Any non-list result becomes an empty-list Success rather than an Error; element
                // types are not checked by this cast.
                val addressList = homeRepository.getDeliveryAddressList() as? List<Address> ?: emptyList()
                _getAddressListUIState.value = UIState.Success(addressList)
            } catch (e: Throwable) {
                _getAddressListUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    private val _updateAddressUIState = MutableStateFlow<UIState<Address>>(UIState.Idle)
    val updateAddressUIState: StateFlow<UIState<Address>> = _updateAddressUIState.asStateFlow()

    fun resetUpdateAddressState() {
        viewModelScope.launch { _updateAddressUIState.value = UIState.Idle }
    }

    fun saveAddress(address: AddAddressRequest) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _updateAddressUIState.value = UIState.Loading
            try {
                val response = homeRepository.saveDeliveryAddress(address) as Address
                _updateAddressUIState.value = UIState.Success(response)
            } catch (throwable: Throwable) {
                _updateAddressUIState.value = UIState.Error(throwable.message ?: "Try again")
            }
        }
    }

    /**
     * With no replay, a value emitted while nothing is collecting is dropped and late collectors
     * never see it.
     */
    private val _removeAddressUIState = MutableSharedFlow<UIState<String>>()
    val removeAddressUIState: Flow<UIState<String>> = _removeAddressUIState.asSharedFlow()

}
