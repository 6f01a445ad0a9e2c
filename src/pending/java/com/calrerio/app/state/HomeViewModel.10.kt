package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.CalreRioApp
import com.calrerio.app.DataStoreManager
import com.calrerio.app.data.PayMethods
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.CkPoints
import com.calrerio.app.repository.HomeRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    val homeRepository = HomeRepository()
    private val exceptionHandler =
        CoroutineExceptionHandler { coroutineContext, throwable ->
            println("${throwable.message}")
        }
    private val dataStoreManager = DataStoreManager(CalreRioApp.instance)

    private val _applyCKPointsUIState = MutableStateFlow<UIState<CkPoints>>(UIState.Idle)
    private val applyCKPointsUIState: StateFlow<UIState<CkPoints>> =
        _applyCKPointsUIState.asStateFlow()

    fun applyCKPoints(soId: String, soNo: String, ckpRedeemed: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // A response of another type throws ClassCastException, which the catch turns into
                // an Error state.
                val res = homeRepository.applyCKPoints(soId, soNo, ckpRedeemed) as CkPoints
                _applyCKPointsUIState.value = UIState.Success(res)

                // The balance is stored after Success is published. If updateCkPoints throws, the
                // catch below replaces that Success with Error.
                res.ck_endbal?.let {
                    dataStoreManager.updateCkPoints(it)
                }
            } catch (e: Throwable) {
                // This fallback text is shown when the exception carries no message.
                _applyCKPointsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    private val _removeCKPointsUIState = MutableStateFlow<UIState<CkPoints>>(UIState.Idle)
    private val removeCKPointsUIState: StateFlow<UIState<CkPoints>> =
        _removeCKPointsUIState.asStateFlow()


    fun getRemoveCKPointsUIState(): StateFlow<UIState<CkPoints>> {
        return removeCKPointsUIState
    }

    fun removeCKPoints(soId: String, soNo: String, ckpRedeemed: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val res = homeRepository.removeCKPoints(soId, soNo, ckpRedeemed) as CkPoints
                _removeCKPointsUIState.value = UIState.Success(res)

                res.ck_endbal?.let {
                    dataStoreManager.updateCkPoints(it)
                }
            } catch (e: Throwable) {
                _removeCKPointsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    private val _getPayMethodsUIState =
        MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    private val getPayMethodsUIState: StateFlow<UIState<List<PaymentMethod>>> =
        _getPayMethodsUIState.asStateFlow()

    fun getGetPayMethodsUIState(): StateFlow<UIState<List<PaymentMethod>>> {
        return getPayMethodsUIState
    }

    fun getPaymentMethods(soId: String, source: String = "") {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val res = homeRepository.getPaymentMethods(soId, source) as PayMethods
                // A null pmethods is shown as an empty Success, not as an Error.
                _getPayMethodsUIState.value = UIState.Success(res.pmethods ?: emptyList())
            } catch (e: Throwable) {
                _getPayMethodsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    /**
     * Master list of accounts from every method fetched so far. It only grows and is never cleared
     * here.
     */
    private val _parentList = MutableStateFlow<List<PaymentMethod>>(emptyList())
    private val _uiList = MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    private val uiList: StateFlow<UIState<List<PaymentMethod>>> = _uiList.asStateFlow()

    fun getUiList(): StateFlow<UIState<List<PaymentMethod>>> {
        return uiList
    }

    fun getPayMethodAccounts(pMethod: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            //Find the data related to that payment method in the master list
            try {
                val resFiltered = _parentList.value.filter {
                    it.paymentMethod == pMethod
                }
                // An empty match means "not cached", so a method whose fetch returns no entries is
                // requested again on every call.
                if (resFiltered.isNotEmpty()) {
                    _uiList.value = UIState.Success(resFiltered)
                    return@launch
                } else {
                    //If data not found, call API to get that payment method's records, add them to the master list and update UIList
                    val res = homeRepository.getPayMethodAccounts(pMethod) as PayMethods
                    res.pmethods?.let {
                        //adding fetched details to master list
                        val t = res.pmethods + _parentList.value
                        // The result is empty only when both lists were empty, and then the master
                        // list is left unchanged.
                        if (t.isNotEmpty()) {
                            _parentList.value = t
                        }
                    }
                    _uiList.value = UIState.Success(res.pmethods ?: emptyList())
                }

            } catch (e: Throwable) {
                _uiList.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

}
