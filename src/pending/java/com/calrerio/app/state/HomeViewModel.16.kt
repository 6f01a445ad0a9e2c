package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.model.AnnouncementResponse
import com.calrerio.app.model.Announcements
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.model.PrivacyPolicy
import com.calrerio.app.model.Product
import com.calrerio.app.repository.HomeRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val dataStoreManager: DataStoreManager
) : ViewModel() {
	/**
	 * Swallows anything thrown outside the runCatching blocks below, such as from an onFailure
	 * handler, so it never reaches the thread's default handler.
	 */
	private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
	
	private val _notifyUIState = MutableStateFlow<UIState<String>>(UIState.Empty)
	
	fun notify(product: Product) {
		viewModelScope.launch(Dispatchers.IO) {
			_notifyUIState.emit(UIState.Loading)
			runCatching {
				// A null prodID returns from the whole launch, so neither Success nor Error
				// follows the Loading emitted above.
				val prodID = product.prodID ?: return@launch
				homeRepository.notify(prodID)
				delay(1000)
				_notifyUIState.emit(UIState.Success(data = prodID))
			}.onFailure {
				_notifyUIState.emit(UIState.Error(message = it.message ?: "Try again"))
			}
		}
	}
	
	/**
	 * A rendezvous Channel delivers each state once to a single collector and replays nothing to a
	 * new one. send suspends until a collector takes the value.
	 */
	private val _paymentProofState = Channel<UIState<PaymentProof>>()
	val paymentProofState: Flow<UIState<PaymentProof>> = _paymentProofState.receiveAsFlow()
	
	fun paymentProof(paymentID: String) {
		viewModelScope.launch(Dispatchers.IO) {
			_paymentProofState.send(UIState.Loading)
			try {
				// A result of another type throws ClassCastException, which the catch turns into
				// Error.
				val proof = homeRepository.viewPaymentProof(paymentID) as PaymentProof
				_paymentProofState.send(UIState.Success(data = proof))
			} catch (e: Exception) {
				_paymentProofState.send(UIState.Error(message = e.message ?: "Try again"))
			}
		}
	}
	
	private val _getAnnouncementsUIState = MutableStateFlow<UIState<List<com.calrerio.app.model.Announcements>>>(UIState.Empty)
	val getAnnouncementsUIState: StateFlow<UIState<List<Announcements>>> = _getAnnouncementsUIState.asStateFlow()
	
	fun getAnnouncements() {
		viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
			_getAnnouncementsUIState.update { UIState.Loading }
			runCatching {
				// The date is saved only after a successful fetch, so a failed fetch is retried on
				// the next call.
				if (dataStoreManager.announcementDate()) {
					val response = homeRepository.getAnnouncements() as AnnouncementResponse
					_getAnnouncementsUIState.update { UIState.Success(data = response.rows) }
					dataStoreManager.saveCurrentDate()
				}
			}.onFailure {
				_getAnnouncementsUIState.update { _ -> UIState.Error(message = it.message ?: "Try again") }
			}
		}
	}
	
	private val _getPrivacyPolicyUIState = MutableStateFlow<UIState<PrivacyPolicy>>(UIState.Empty)
	val getPrivacyPolicyUIState: StateFlow<UIState<PrivacyPolicy>> = _getPrivacyPolicyUIState.asStateFlow()
	
	fun getPrivacyPolicy() {
		viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
			_getPrivacyPolicyUIState.update { UIState.Loading }
			runCatching {
				val policy = homeRepository.privacyPolicy() as PrivacyPolicy
				_getPrivacyPolicyUIState.update { UIState.Success(data = policy) }
			}.onFailure { _getPrivacyPolicyUIState.update { _ -> UIState.Error(message = it.message ?: "Try again") } }
		}
	}
}
