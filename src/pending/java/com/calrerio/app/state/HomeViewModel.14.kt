package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.Card
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.repository.HomeRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    internal val homeRepository: HomeRepository,
) : ViewModel() {

    /**
     * Runs only for exceptions that escape a launch block using it, and writes them to response as
     * Error. Falls back to "Try Again" when the throwable has no localized message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        response.value = UIState.Error(throwable.localizedMessage ?: "Try Again")
    }

    /**
     * Declared after exceptionHandler, but the handler reads it only when a failure occurs, after
     * construction, so it is already initialised.
     */
    private val response = MutableStateFlow<UIState<Any>>(UIState.Idle)

    // ──────────────────────────────────────────────────────────────────────
    // Credit card payment
    // ──────────────────────────────────────────────────────────────────────
    private val _creditCardPaymentUIState =
        Channel<UIState<String>>(capacity = Channel.UNLIMITED)

    fun walletPayment(soID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _creditCardPaymentUIState.send(UIState.Loading)
                val response =
                    homeRepository.walletPayment(soID) as VaultPaymentResponse
                val verificationUrl = response.verificationUrl
                // Only a non-empty verification URL is published as success
                if (!verificationUrl.isNullOrEmpty()) {
                    _creditCardPaymentUIState.send(
                        UIState.Success(verificationUrl)
                    )
                }
            } catch (e: Throwable) {
                _creditCardPaymentUIState.send(
                    UIState.Error(e.message ?: "Try again")
                )
            }
        }
    }
    // ──────────────────────────────────────────────────────────────────────
    // Cards
    // ──────────────────────────────────────────────────────────────────────
    private val _getCardsUIState = MutableStateFlow<UIState<List<Card>>>(UIState.Idle)
    val getCardsUIState: StateFlow<UIState<List<Card>>> = _getCardsUIState

    fun getCard() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // A non-list result becomes an empty list, so the UI gets Success with no cards
                // rather than an error.
                val cards = homeRepository.getCards() as? List<Card> ?: emptyList()
                _getCardsUIState.value = UIState.Success(cards)
            } catch (e: Throwable) {
                _getCardsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }
    // ──────────────────────────────────────────────────────────────────────
    // Remove Cards
    // ──────────────────────────────────────────────────────────────────────
    private val _removeCardUIState = Channel<UIState<String>>(capacity = Channel.UNLIMITED)
    /**
     * With an unlimited channel, send never suspends. Each queued event reaches one collector
     * once, so results are not replayed after a configuration change.
     */
    val removeCardUIState = _removeCardUIState.receiveAsFlow()

    fun removeCard(cardID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                homeRepository.removeCard(cardID)
                _removeCardUIState.send(UIState.Success(cardID))
            } catch (e: Throwable) {
                _removeCardUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }
    // ──────────────────────────────────────────────────────────────────────
    // Cancel Order
    // ──────────────────────────────────────────────────────────────────────

    private val _cancelOrderUIState = Channel<UIState<String>>(capacity = Channel.UNLIMITED)
    val cancelOrderUIState = _cancelOrderUIState.receiveAsFlow()

    /**
     * Sending Idle clears a previous cancel result for whoever collects next.
     */
    fun resetCancelItemsState() {
        viewModelScope.launch {
            _cancelOrderUIState.send(UIState.Idle)
        }
    }

    fun cancelOrder(soID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _cancelOrderUIState.send(UIState.Loading)
            try {
                homeRepository.cancelOrder(soID)
                _cancelOrderUIState.send(UIState.Success(soID))
                // Runs only after cancelOrder returns without throwing.
                getActiveOrdersCount()
            } catch (e: Throwable) {
                _cancelOrderUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }
}
