package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.data.SalesOrderDetails
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeRepository: HomeRepository
) : ViewModel() {
    private val _response: MutableStateFlow<UIState<Any>> = MutableStateFlow(UIState.Idle)
    val response: StateFlow<UIState<Any>> = _response

    /**
     * Errors inside the try blocks below are caught there, so this handler only sees what is
     * thrown from a catch block itself.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            _response.update {
                UIState.Error("$throwable")
            }
        }

    //region Save payment
    private val _savePaymentUIState: Channel<UIState<String>> = Channel()
    /**
     * Rendezvous channel: each event goes to a single collector and is not replayed, and send
     * suspends until a collector receives it.
     */
    val savePaymentUIState: Flow<UIState<String>> = _savePaymentUIState.receiveAsFlow()

    fun savePayment(
        soID: String,
        pMethodID: String,
        bringChange: String = "",
        subPayMethodID: String = ""
    ) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                _savePaymentUIState.send(UIState.Loading)
                homeRepository.savePayment(soID, pMethodID, bringChange, subPayMethodID)
                _savePaymentUIState.send(UIState.Success(soID))
            } catch (e: Throwable) {
                // A null exception message falls back to "Try again".
                _savePaymentUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }
    //endregion

    //region Order details
    private val _viewOrderDetailsUIState: MutableStateFlow<UIState<SalesOrderDetails>> =
        MutableStateFlow(UIState.Idle)
    val viewOrderDetailsUIState: StateFlow<UIState<SalesOrderDetails>> =
        _viewOrderDetailsUIState

    /**
     * StateFlow replays its current value to new collectors; resetting to Idle stops an old
     * Success or Error being seen again.
     */
    fun resetDetailsState() {
        viewModelScope.launch {
            _viewOrderDetailsUIState.update {
                UIState.Idle
            }
        }
    }

    /**
     * No Loading state is emitted, so the previous value stays until the result arrives.
     */
    fun viewOrderDetails(soId: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // A result of another type throws ClassCastException here, which is caught below
                // and shown as an Error.
                val resp = homeRepository.viewOrderDetails(soId = soId) as SalesOrderDetails
                _viewOrderDetailsUIState.update {
                    UIState.Success(resp)
                }
            } catch (e: Throwable) {
                _viewOrderDetailsUIState.update {
                    UIState.Error(e.message ?: "Try again")
                }
            }
        }
    }
    //endregion

    //region Order view
    private val _viewMyOrderUIState: MutableStateFlow<UIState<ViewDetailsResponse>> =
        MutableStateFlow(UIState.Idle)
    val viewMyOrderUIState: StateFlow<UIState<ViewDetailsResponse>> =
        _viewMyOrderUIState

    private val _orderViewIsRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val orderViewIsRefreshing: StateFlow<Boolean> = _orderViewIsRefreshing

    fun viewMyOrder(soId: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                _viewMyOrderUIState.update {
                    UIState.Loading
                }
                _orderViewIsRefreshing.emit(true)
                val resp = homeRepository.viewMyOrderDetails(soId = soId) as ViewDetailsResponse
                _viewMyOrderUIState.update {
                    UIState.Success(resp)
                }
                // Keeps the refresh indicator on for 500 ms after the result, even when the call
                // returns at once.
                delay(REFRESH_DELAY)
                _orderViewIsRefreshing.emit(false)
            } catch (e: Throwable) {
                _viewMyOrderUIState.update {
                    UIState.Error(e.message ?: "Try again")
                }
                delay(REFRESH_DELAY)
                _orderViewIsRefreshing.emit(false)
            }
        }
    }
    //endregion

    companion object {
        private const val REFRESH_DELAY = 500L
    }
}
