package com.calrerio.app.state

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.MyApplication
import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.model.CardRequest
import com.calrerio.app.model.MayaDetailsResponse
import com.calrerio.app.model.PaymentTokenResponse
import com.calrerio.app.model.Product
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository
) : ViewModel() {

    /**
     * Starts as Loading before any fetch has run.
     */
    private val _availabilityApplyUIState: MutableStateFlow<UIState<List<Product>>> = MutableStateFlow( UIState.Loading)
    val availabilityApplyUIState: StateFlow<UIState<List<Product>>> = _availabilityApplyUIState

    /**
     * Shows a dialog for any throwable that escapes the try. It is attached only in
     * loadPaymentCreditCards.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        MyApplication.showErrorDialog(app, throwable.message)
    }

    fun availabilityApply(){
        viewModelScope.launch(Dispatchers.IO){
            _availabilityApplyUIState.value = UIState.Loading
            try {

                // A result that is not a List gives Success with an empty list, not Error.
                val response  = homeRepository.availabilityApply() as? List<Product> ?: emptyList()
                _availabilityApplyUIState.value = UIState.Success(response)
            }catch (t: Throwable){
                _availabilityApplyUIState.value = UIState.Error(t.message?: "Try again")
            }
        }
    }

    /**
     * Conflated, so only the newest unread state is kept. A quick Success can replace Loading
     * before the UI reads it. receiveAsFlow hands each value to only one collector.
     */
    private val _creditCardPaymentUIState: Channel<UIState<String>> = Channel(
        capacity = CONFLATED)
    val creditCardPaymentUIState: Flow<UIState<String>> = _creditCardPaymentUIState.receiveAsFlow()

    fun loadPaymentCreditCards(
        request: CardInfoRequest,
        saveCard: Boolean) {

        viewModelScope.launch(Dispatchers.IO+exceptionHandler){
            _creditCardPaymentUIState.send(UIState.Loading)
            try {
                // Each async is awaited at once, so the three repository calls run one after
                // another, each using the result before it.
                val deferredMayaApiDetails = async {
                    val response = homeRepository.mayaPaymentDetails() as MayaDetailsResponse
                    response
                }
                val mayaApiDetailsResponse =  deferredMayaApiDetails.await()

                // Only number, cvc, expMonth and expYear are copied into the tokenization request.
                val cardRequest = CardRequest(CardInfoRequest(request.number, request.cvc,
                    request.expMonth, request.expYear))
                val deferredPaymentToken = async {
                    val response = homeRepository.getPaymentToken(mayaApiDetailsResponse, cardRequest) as PaymentTokenResponse?
                    response
                }
                val paymentTokenResponse =  deferredPaymentToken.await()

                // If there is no token id, or below no verification URL, nothing more is sent and
                // the UI stays on Loading.
                paymentTokenResponse?.getPaymentTokenId()?.let {
                    val deferredVaultPayment = async {
                        val response = homeRepository.vaultPayment(saveCard, request, it) as VaultPaymentResponse
                        response
                    }
                    val vaultPaymentResponse = deferredVaultPayment.await()
                    vaultPaymentResponse.getVerificationUrl()?.let {
                        _creditCardPaymentUIState.send(UIState.Success(it))
                    }
                }
            }catch (e: Throwable){
                _creditCardPaymentUIState.send(UIState.Error(e.message?: "Try again"))
            }
        }
    }

    fun paymentFromSavedCard(soID: String, cardID:String) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                _creditCardPaymentUIState.send(UIState.Loading)
                val response = homeRepository.vaultPaymentFromSavedCard(soID, cardID) as VaultPaymentResponse
                response.getVerificationUrl()?.let {
                    // An empty URL is dropped here too, so the state stays on Loading.
                    if(it.isNotEmpty()) {
                        _creditCardPaymentUIState.send(UIState.Success(it))
                    }
                }
            }catch (t: Throwable){
                _creditCardPaymentUIState.send(UIState.Error(t.message?: "Try again"))
            }
        }
    }



}
