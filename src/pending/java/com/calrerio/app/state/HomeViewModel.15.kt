package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.repository.HomeRepository
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Covers pickup saving, image upload, re-ordering and adding items to an order,
 * and publishes each result through its UI state flow.
 */
class HomeViewModel(
    private val homeRepository: HomeRepository
) : ViewModel() {
    /**
     * Handles anything thrown outside the try blocks, so such a failure stays within this launch
     * and is not passed to the thread's uncaught-exception handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->

    }

    private val uploadExceptionHandler = CoroutineExceptionHandler { _, _ ->

    }


    private val _updateAddressUIState = MutableStateFlow<UIState<Address>>(UIState.Idle)
    fun savePickup(soID: String, remarks: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _updateAddressUIState.value = UIState.Loading
            try {
                // An unexpected result type fails this cast, and the catch below turns it into an
                // Error state like any other failure.
                val pickup = homeRepository.savePickup(soID, remarks) as Address
                _updateAddressUIState.value = UIState.Success(pickup)

            } catch (error: Throwable) {
                _updateAddressUIState.value = UIState.Error(error.message ?: "Try again")
            }
        }
    }
    private val _uploadImageUIState = MutableStateFlow<UIState<UploadPayment>>(UIState.Idle)
    val uploadImageUIState: StateFlow<UIState<UploadPayment>> = _uploadImageUIState.asStateFlow()
     fun uploadImage(file: File, soID: String, pmethodID: String,subPayMethodID:String) {
        viewModelScope.launch(Dispatchers.IO + uploadExceptionHandler) {
            try {
                val responsePayment =
                    homeRepository.uploadPayment(soID = soID, file = file, pmethodID = pmethodID,subPayMethodID) as UploadPayment
                _uploadImageUIState.emit(UIState.Success(responsePayment))
            } catch (error: Throwable) {
                // The exception's message is replaced by a fixed text here, unlike the other
                // actions, which pass it through.
                _uploadImageUIState.emit(UIState.Error("Upload failed, Try again"))
            }
        }
    }


    private val _reOrderUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val reOrderUIState: StateFlow<UIState<String>> = _reOrderUIState.asStateFlow()
     fun reOrder(soID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _reOrderUIState.emit(UIState.Loading)
            try {
                homeRepository.reOrder(soID)
                // Runs only after the reorder call returns; if either call throws, Success is
                // never emitted.
                updateCart()
                _reOrderUIState.emit(UIState.Success(soID))
            } catch (err: Throwable) {
                _reOrderUIState.emit(
                    UIState.Error(err.message ?: "Try again")
                )
            }
        }
    }

    private val _addMoreItemsUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    /**
     * A StateFlow replays its latest value to new collectors, so returning to Idle stops a held
     * Success or Error from being acted on again.
     */
    fun resetAddMoreItemsState() {
        viewModelScope.launch {
            _addMoreItemsUIState.value = UIState.Idle
        }
    }
    val addMoreItemsUIState: StateFlow<UIState<String>> = _addMoreItemsUIState.asStateFlow()
     fun addMoreItems(soID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _addMoreItemsUIState.emit(UIState.Loading)
            try {
                homeRepository.addMoreItems(soID)
                updateCart()
                // Success is emitted only after the cart and the active-order count have both been
                // refreshed.
                getActiveOrdersCount()
                _addMoreItemsUIState.emit(UIState.Success(soID))
            } catch (err: Throwable) {
                _addMoreItemsUIState.emit(UIState.Error(err.message ?: "Try again"))
            }
        }
    }

    val notifyUIState: StateFlow<UIState<String>> = _notifyUIState.asStateFlow()
}
