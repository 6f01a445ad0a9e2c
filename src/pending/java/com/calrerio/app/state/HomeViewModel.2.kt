package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.NetworkConnectivityObserver
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.Address
import com.calrerio.app.model.Banner
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.CkPoints
import com.calrerio.app.model.Containers
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.model.PromoCode
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import dagger.hilt.android.lifecycle.HiltViewModel
import io.ktor.client.HttpClient
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val networkManager: NetworkConnectivityObserver,
    private val homeRepository: HomeRepository,
    private val dataStoreManager: DataStoreManager,
    private val dbRepository: DashboardDB,
    @Named("payMayaClient") val provideHttpClient: HttpClient,
) : ViewModel() {

    /**
     * Atomic because the exception handler can run on whichever dispatcher thread the failing
     * coroutine used.
     */
    private val requestCounter = AtomicInteger(0)
    private val debounceTimeMillis = 500L
    /**
     * Shared result slot typed as Any. Collectors must check the payload type themselves, and each
     * new result overwrites the previous one.
     */
    private val _response =
        MutableStateFlow<UIState<Any>>(UIState.Idle)
    val response: StateFlow<UIState<Any>> = _response

    private val _versionUIState =
        MutableStateFlow<UIState<VersionResponse>>(UIState.Idle)
    val versionUIState: StateFlow<UIState<VersionResponse>> = _versionUIState

    /**
     * Covers coroutines launched with this handler. Any uncaught throwable lowers requestCounter
     * by one and replaces the shared response with a Failure carrying the throwable's message,
     * which may be null.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        requestCounter.decrementAndGet()
        _response.value = UIState.Failure(throwable.message)
    }

    // Reports upload failures to both the image upload state and the payment proof channel.
    private val uploadExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uploadImageUIState.update { UIState.Failure(message = throwable.message) }
        // The handler is not a suspending context, so it uses trySend. On this unbuffered channel,
        // trySend delivers only if a collector is already waiting; otherwise the failure is
        // dropped and nothing blocks.
        _paymentProofState.trySend(UIState.Failure(message = throwable.message))
    }

    private val _getAllContainersUIState =
        MutableStateFlow<UIState<List<Containers>>>(UIState.Idle)
    private val loadDashboardUiState: StateFlow<UIState<List<Containers>>> = _getAllContainersUIState

    private val _productSuggestionUIState =
        MutableStateFlow<UIState<ProductSuggestionsData>>(UIState.Idle)
    private val productSuggestionUIState: StateFlow<UIState<ProductSuggestionsData>> = _productSuggestionUIState

    /**
     * Null here means no cart update has happened yet. This flow uses null where most others use
     * UIState.Idle.
     */
    private val _cartUpdateUIState =
        MutableStateFlow<CartUpdateState?>(null)
    private val cartUpdateUIState = _cartUpdateUIState.asStateFlow()

    private val _searchSuggestionUIState =
        MutableStateFlow<UIState<List<String>>>(UIState.Idle)
    private val searchSuggestionUIState: StateFlow<UIState<List<String>>> = _searchSuggestionUIState

    private val _getSearchListUIState =
        MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    private val getSearchListUIState: StateFlow<UIState<List<Product>>> = _getSearchListUIState

    private val _activeOrdersState =
        MutableStateFlow<UIState<String>>(UIState.Idle)
    private val activeOrdersState: StateFlow<UIState<String>> = _activeOrdersState

    private val _getKartUIState =
        MutableStateFlow<UIState<String>>(UIState.Idle)
    private val getKartUIState: StateFlow<UIState<String>> = _getKartUIState

    private val _getCartUIState =
        MutableStateFlow<List<Product>>(emptyList())
    private val getCartUIState = _getCartUIState.asStateFlow()

    /**
     * Reads UnAvailable until the observer emits its first status.
     */
    private val _networkState =
        MutableStateFlow<ConnectivityObserver.Status>(ConnectivityObserver.Status.UnAvailable)
    private val networkState = _networkState.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every field declared
     * below this block is still unassigned when it runs. The coroutines launched here run on other
     * threads and can start before the constructor finishes.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            // startupLoad runs as a child of the outer launch and inherits Dispatchers.Default.
            launch { startupLoad() }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the onNetworkChange still running for the previous status as
            // soon as a new status arrives, so only the latest status is fully handled. Collection
            // lasts until viewModelScope is cleared.
            networkManager.observer().collectLatest { status ->
                onNetworkChange(status)
            }
        }
    }

    /**
     * Null means availability has not been checked yet, which is distinct from any UIState value.
     */
    private val _checkAvailabilityUIState =
        MutableStateFlow<UIState<List<Product>>?>(null)
    private val checkAvailabilityUIState = _checkAvailabilityUIState.asStateFlow()

    private val _checkoutUiState =
        MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    private val checkoutUiState: StateFlow<UIState<CheckoutResponse>> = _checkoutUiState

    private val _moveToCheckoutUiState =
        MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    private val moveToCheckoutUiState: StateFlow<UIState<CheckoutResponse>> = _moveToCheckoutUiState

    private val _getAddressListUIState =
        MutableStateFlow<UIState<List<Address>>>(UIState.Idle)
    private val getAddressListUIState: StateFlow<UIState<List<Address>>> = _getAddressListUIState

    private val _updateAddressUIState =
        MutableStateFlow<UIState<Address>>(UIState.Idle)
    private val updateAddressUIState: StateFlow<UIState<Address>> = _updateAddressUIState

    /**
     * One-shot results go through channels rather than state flows. Each value reaches one
     * collector and is never replayed to a later one. Several collectors of receiveAsFlow split
     * the values between them.
     */
    private val _removeAddressUIState = Channel<UIState<String>>()
    private val removeAddressUIState = _removeAddressUIState.receiveAsFlow()

    private val _getMyOrdersListUIState = Channel<UIState<OrdersHistory>>()
    private val getMyOrdersListUIState = _getMyOrdersListUIState.receiveAsFlow()

    /**
     * Separate from the order list's UIState, so a pull-to-refresh indicator can be toggled
     * without replacing the loaded list.
     */
    private val _orderListIsRefreshing = MutableStateFlow(false)
    private val orderListIsRefreshing: StateFlow<Boolean> = _orderListIsRefreshing

    private val _productResponseUIState =
        MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    private val productResponseUIState: StateFlow<UIState<List<Product>>> = _productResponseUIState


    private val _applyPromoUIState =
        MutableStateFlow<UIState<PromoCode>>(UIState.Idle)
    private val applyPromoUIState: StateFlow<UIState<PromoCode>> = _applyPromoUIState

    private val _removePromoUIState =
        MutableStateFlow<UIState<PromoCode>>(UIState.Idle)
    private val removePromoUIState: StateFlow<UIState<PromoCode>> = _removePromoUIState

    private val _applyVoucherUIState =
        MutableStateFlow<UIState<Pair<GiftVoucher, String>>>(UIState.Idle)
    private val applyVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _applyVoucherUIState

    private val _removeVoucherUIState =
        MutableStateFlow<UIState<Pair<GiftVoucher, String>>>(UIState.Idle)
    private val removeVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _removeVoucherUIState

    private val _applyCKPointsUIState =
        MutableStateFlow<UIState<CkPoints>>(UIState.Idle)
    private val applyCKPointsUIState: StateFlow<UIState<CkPoints>> = _applyCKPointsUIState

    private val _removeCKPointsUIState =
        MutableStateFlow<UIState<CkPoints>>(UIState.Idle)
    private val removeCKPointsUIState: StateFlow<UIState<CkPoints>> = _removeCKPointsUIState

    private val _getPayMethodsUIState =
        MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    private val getPayMethodsUIState: StateFlow<UIState<List<PaymentMethod>>> = _getPayMethodsUIState

    private val _parentList = MutableStateFlow<List<PaymentMethod>>(emptyList())
    private val _uiList = MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    private val uiList: StateFlow<UIState<List<PaymentMethod>>> = _uiList

    private val _savePaymentUIState = Channel<UIState<String>>()
    private val savePaymentUIState = _savePaymentUIState.receiveAsFlow()

    private val _viewOrderDetailsUIState =
        MutableStateFlow<UIState<SalesOrderDetails>>(UIState.Idle)
    private val viewOrderDetailsUIState: StateFlow<UIState<SalesOrderDetails>> = _viewOrderDetailsUIState

    private val _viewMyOrderUIState =
        MutableStateFlow<UIState<ViewDetailsResponse>>(UIState.Idle)
    private val viewMyOrderUIState: StateFlow<UIState<ViewDetailsResponse>> = _viewMyOrderUIState

    private val _orderViewIsRefreshing = MutableStateFlow(false)
    private val orderViewIsRefreshing: StateFlow<Boolean> = _orderViewIsRefreshing

    private val _myCalreRioPointsUIState =
        MutableStateFlow<UIState<MyCKPointsResponse>>(UIState.Idle)
    private val myCalreRioPointsUIState: StateFlow<UIState<MyCKPointsResponse>> = _myCalreRioPointsUIState

    private val _availabilityApplyUIState =
        MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    private val availabilityApplyUIState: StateFlow<UIState<List<Product>>> = _availabilityApplyUIState

    private val _creditCardPaymentUIState = Channel<UIState<String>>()
    private val creditCardPaymentUIState = _creditCardPaymentUIState.receiveAsFlow()

    private val _getCardsUIState =
        MutableStateFlow<UIState<List<Card>>>(UIState.Idle)
    private val getCardsUIState: StateFlow<UIState<List<Card>>> = _getCardsUIState

    private val _removeCardUIState = Channel<UIState<String>>()
    private val removeCardUIState = _removeCardUIState.receiveAsFlow()


    private val _cancelOrderUIState = Channel<UIState<String>>()
    private val cancelOrderUIState = _cancelOrderUIState.receiveAsFlow()

    private val _uploadImageUIState =
        MutableStateFlow<UIState<UploadPayment>>(UIState.Idle)
    private val uploadImageUIState: StateFlow<UIState<UploadPayment>> = _uploadImageUIState

    private val _reOrderUIState =
        MutableStateFlow<UIState<String>>(UIState.Idle)
    private val reOrderUIState = _reOrderUIState.asStateFlow()

    private val _addMoreItemsUIState =
        MutableStateFlow<UIState<String>>(UIState.Idle)
    private val addMoreItemsUIState = _addMoreItemsUIState.asStateFlow()

    private val _notifyUIState =
        MutableStateFlow<UIState<String>>(UIState.Idle)
    private val notifyUIState = _notifyUIState.asStateFlow()

    private val _paymentProofState = Channel<UIState<PaymentProof>>()
    private val paymentProofState = _paymentProofState.receiveAsFlow()

    private val _getAnnouncementsUIState =
        MutableStateFlow<UIState<List<Announcements>>>(UIState.Idle)
    private val getAnnouncementsUIState: StateFlow<UIState<List<Announcements>>> = _getAnnouncementsUIState

    private val _getPrivacyPolicyUIState =
        MutableStateFlow<UIState<PrivacyPolicy>>(UIState.Idle)
    private val getPrivacyPolicyUIState: StateFlow<UIState<PrivacyPolicy>> = _getPrivacyPolicyUIState

    private val _uploadPrescriptionsUIState =
        MutableStateFlow<UIState<List<UploadPrescriptionResponse>>>(UIState.Idle)
    private val uploadPrescriptionsUIState: StateFlow<UIState<List<UploadPrescriptionResponse>>> = _uploadPrescriptionsUIState

    private val _removePrescriptionUIState =
        MutableStateFlow<UIState<UploadPrescriptionResponse>>(UIState.Idle)
    private val removePrescriptionUIState: StateFlow<UIState<UploadPrescriptionResponse>> = _removePrescriptionUIState

    /**
     * flowOn moves only the upstream database query to Dispatchers.IO. Collectors still receive
     * banners in their own context, and each new emission from the database reaches them.
     */
    fun getAllBanners(): Flow<List<Banner>> =
        dbRepository.getBanners().flowOn(Dispatchers.IO)

}
