package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.repository.HomeRepository
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each operation has its own state flow, which moves to Loading and then to Success or Error.
 */
class HomeViewModel : ViewModel() {

    private lateinit var homeRepository: HomeRepository

    private lateinit var _uploadPrescriptionsUIState: MutableStateFlow<UIState<List<UploadPrescriptionResponse>>>

    private lateinit var uploadPrescriptionsUIState: StateFlow<UIState<List<UploadPrescriptionResponse>>>

    private lateinit var _removePrescriptionUIState: MutableStateFlow<UIState<UploadPrescriptionResponse>>

    private lateinit var removePrescriptionUIState: StateFlow<UIState<UploadPrescriptionResponse>>

    private lateinit var exceptionHandler: CoroutineExceptionHandler

    private lateinit var response: StateFlow<UIState<Any>>

    /**
     * A StateFlow hands its latest value to each new collector, so without this reset an earlier
     * Success or Error would be delivered again.
     */
    fun resetUploadPrescriptionState() {
        viewModelScope.launch {
            _uploadPrescriptionsUIState.update { _ -> UIState.Idle }
        }
    }

    fun getUploadPrescriptionsUIState(): StateFlow<UIState<List<UploadPrescriptionResponse>>> {
        return uploadPrescriptionsUIState
    }

    fun uploadPrescriptions(soId: String, files: List<File>) {
        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            // Loading is set before the repository call so observers see it for the whole call.
            _uploadPrescriptionsUIState.update { _ ->
                UIState.Loading
            }
            try {
                val uploadPrescriptions = homeRepository.uploadPrescriptions(soId, files)
                // A result that is not a list counts as no prescriptions
                val data = uploadPrescriptions as? List<UploadPrescriptionResponse> ?: listOf()
                _uploadPrescriptionsUIState.update { _ ->
                    UIState.Success(data = data)
                }
            } catch (e: Throwable) {
                _uploadPrescriptionsUIState.update { _ ->
                    UIState.Error(message = e.message ?: "Try again")
                }
            }
        }
    }

    fun getRemovePrescriptionUIState(): StateFlow<UIState<UploadPrescriptionResponse>> {
        return removePrescriptionUIState
    }

    fun removePrescription(soId: String, fileName: String, displayName: String) {
        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            _removePrescriptionUIState.update { _ ->
                UIState.Loading
            }
            try {
                // A result of another type makes this cast throw, and that ends in Error.
                val uploadPrescriptions = homeRepository.removePrescription(soId, fileName, displayName) as UploadPrescriptionResponse
                _removePrescriptionUIState.update { _ ->
                    UIState.Success(data = uploadPrescriptions)
                }
            } catch (e: Throwable) {
                _removePrescriptionUIState.update { _ ->
                    UIState.Error(message = e.message ?: "Try again")
                }
            }
        }
    }

}
