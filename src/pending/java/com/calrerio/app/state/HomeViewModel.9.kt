package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.model.CkPoints
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.PromoCode
import com.calrerio.app.repository.HomeRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(private val homeRepository: HomeRepository) : ViewModel() {
    /**
     * Logs only what escapes the try blocks below, since those already catch every Throwable.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, err -> err.printStackTrace() }
    private val _applyPromoUIState: MutableStateFlow<UIState<PromoCode>> = MutableStateFlow(UIState.Idle)
    val applyPromoUIState: StateFlow<UIState<PromoCode>> = _applyPromoUIState
    private val _removePromoUIState: MutableStateFlow<UIState<PromoCode>> = MutableStateFlow(UIState.Idle)
    val removePromoUIState: StateFlow<UIState<PromoCode>> = _removePromoUIState
    private val _applyVoucherUIState: MutableStateFlow<UIState<Pair<GiftVoucher, String>>> = MutableStateFlow(UIState.Idle)
    val applyVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _applyVoucherUIState
    private val _removeVoucherUIState: MutableStateFlow<UIState<Pair<GiftVoucher, String>>> = MutableStateFlow(UIState.Idle)
    val removeVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _removeVoucherUIState
    private val _applyCKPointsUIState: MutableStateFlow<UIState<CkPoints>> = MutableStateFlow(UIState.Idle)
    val applyCKPointsUIState: StateFlow<UIState<CkPoints>> = _applyCKPointsUIState

    /**
     * Setting Idle means the next apply result differs from the current value, so StateFlow
     * collectors see it even if it repeats an earlier result.
     */
    fun resetApplyVoucherState(){
        viewModelScope.launch {
            _applyVoucherUIState.update { UIState.Idle }
        }
    }

    fun resetRemoveVoucherState(){
        viewModelScope.launch {
            _removeVoucherUIState.update { UIState.Idle }
        }
    }

    fun applyPromoCode(soId: String, promoCode: String) {
        viewModelScope.launch (Dispatchers.IO+exceptionHandler) {
            try {
                // A failed cast throws ClassCastException, which the catch below turns into an
                // Error state like any repository failure.
                val code = homeRepository.applyPromoCode(soId, promoCode) as PromoCode
                _applyPromoUIState.update { UIState.Success(code) }
            } catch (e: Throwable) {
                // Exceptions with a null message fall back to a fixed prompt, so the Error state
                // always carries text.
                _applyPromoUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun removePromoCode(soId: String, promoCode: String) {
        viewModelScope.launch (Dispatchers.IO+exceptionHandler) {
            try {
                val code = homeRepository.removePromoCode(soId, promoCode) as PromoCode
                _removePromoUIState.update { UIState.Success(code) }
            } catch (e: Throwable) {
                _removePromoUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun applyGiftVoucher(soId: String, voucherCode: String) {
        viewModelScope.launch (Dispatchers.IO+exceptionHandler) {
            // Loading is emitted before the call so collectors can show progress while the request
            // runs on IO.
            _applyVoucherUIState.update { UIState.Loading }
            try {
                val voucher = homeRepository.applyGiftCardVoucher(soId, voucherCode) as GiftVoucher
                // The submitted code is paired with the result so collectors know which voucher
                // the response belongs to.
                _applyVoucherUIState.update { UIState.Success(Pair(voucher, voucherCode)) }
            } catch (e: Throwable) {
                _applyVoucherUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun removeVoucher(soId: String, voucherCode: String) {
        viewModelScope.launch (Dispatchers.IO+exceptionHandler) {
            try {
                _removeVoucherUIState.update { UIState.Loading }
                val voucher = homeRepository.removeGiftCardVoucher(soId, voucherCode) as GiftVoucher
                _removeVoucherUIState.update { UIState.Success(Pair(voucher,voucherCode)) }
            } catch (e: Throwable) {
                _removeVoucherUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

}
