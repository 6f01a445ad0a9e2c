package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import com.calrerio.app.DataStoreManager
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.NetworkConnectivityObserver
import com.calrerio.app.data.MyCKPointsResponse
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.data.SalesOrderDetails
import com.calrerio.app.model.Address
import com.calrerio.app.model.Announcements
import com.calrerio.app.model.Card
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.CkPoints
import com.calrerio.app.model.Containers
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.model.PrivacyPolicy
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.model.PromoCode
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import io.ktor.client.HttpClient
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Pair
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One instance keeps the state for many screens, with a separate flow per request so a screen
 * collecting one result is not re-triggered when another request updates.
 */
class HomeViewModel(
    private val networkManager: NetworkConnectivityObserver,
    private val homeRepository: HomeRepository,
    private val dataStoreManager: DataStoreManager,
    private val dbRepository: DashboardDB,
    private val provideHttpClient: HttpClient
) : ViewModel() {

    /**
     * Delay in milliseconds. 300 means input has to settle for 0.3 s before it counts.
     */
    private val debounceTimeMillis = 300L

    /**
     * Atomic, so increments made from coroutines on different threads are never lost. It starts at
     * 0 for each ViewModel instance.
     */
    private val requestCounter = AtomicInteger(0)

    // Catches failures of the regular request coroutines
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    // Catches failures of the upload coroutines
    private val uploadExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * StateFlow keeps only its latest value and drops an update that equals the current one.
     * Setting the same UIState twice in a row therefore reaches collectors once. The Any payload
     * means collectors must check the type before using it.
     */
    private val _response = MutableStateFlow<UIState<Any>>(UIState.Nothing)
    val response: StateFlow<UIState<Any>> =
        _response.asStateFlow()

    private val _versionUIState = MutableStateFlow<UIState<VersionResponse>>(UIState.Nothing)
    val versionUIState: StateFlow<UIState<VersionResponse>> =
        _versionUIState.asStateFlow()

    val _getAllContainersUIState = MutableStateFlow<UIState<List<Containers>>>(UIState.Nothing)
    val loadDashboardUiState: StateFlow<UIState<List<Containers>>> =
        _getAllContainersUIState.asStateFlow()

    val _productSuggestionUIState = MutableStateFlow<UIState<ProductSuggestionsData>>(UIState.Nothing)
    val productSuggestionUIState: StateFlow<UIState<ProductSuggestionsData>> =
        _productSuggestionUIState.asStateFlow()

    val _cartUpdateUIState = MutableStateFlow(CartUpdateState())
    val cartUpdateUIState: StateFlow<CartUpdateState> =
        _cartUpdateUIState.asStateFlow()

    val _searchSuggestionUIState = MutableStateFlow<UIState<List<String>>>(UIState.Nothing)
    val searchSuggestionUIState: StateFlow<UIState<List<String>>> =
        _searchSuggestionUIState.asStateFlow()

    private val _getSearchListUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Nothing)
    val getSearchListUIState: StateFlow<UIState<List<Product>>> =
        _getSearchListUIState.asStateFlow()

    private val _activeOrdersState = MutableStateFlow<UIState<String>>(UIState.Nothing)
    val activeOrdersState: StateFlow<UIState<String>> =
        _activeOrdersState.asStateFlow()

    private val _getKartUIState = MutableStateFlow<UIState<String>>(UIState.Nothing)
    val getKartUIState: StateFlow<UIState<String>> =
        _getKartUIState.asStateFlow()

    /**
     * A plain list rather than a UIState, so the cart has no loading or error phase. Collectors
     * see an empty list until a value is set.
     */
    val _getCartUIState = MutableStateFlow<List<Product>>(emptyList())
    val getCartUIState: StateFlow<List<Product>> =
        _getCartUIState.asStateFlow()

    /**
     * Starts as Unknown rather than a connected or lost status, so collectors can tell that no
     * report has arrived yet.
     */
    val _networkState = MutableStateFlow(ConnectivityObserver.Status.Unknown)
    val networkState: StateFlow<ConnectivityObserver.Status> =
        _networkState

    val _checkAvailabilityUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Nothing)
    val checkAvailabilityUIState: StateFlow<UIState<List<Product>>> =
        _checkAvailabilityUIState.asStateFlow()

    val _checkoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Nothing)
    val checkoutUiState: StateFlow<UIState<CheckoutResponse>> =
        _checkoutUiState.asStateFlow()

    val _moveToCheckoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Nothing)
    val moveToCheckoutUiState: StateFlow<UIState<CheckoutResponse>> =
        _moveToCheckoutUiState.asStateFlow()

    val _getAddressListUIState = MutableStateFlow<UIState<List<Address>>>(UIState.Nothing)
    val getAddressListUIState: StateFlow<UIState<List<Address>>> =
        _getAddressListUIState.asStateFlow()

    val _updateAddressUIState = MutableStateFlow<UIState<Address>>(UIState.Nothing)
    val updateAddressUIState: StateFlow<UIState<Address>> =
        _updateAddressUIState.asStateFlow()

    /**
     * A buffered Channel carries one-shot results. Each value is received once and is not replayed
     * to a new collector, for example after a configuration change. Values sent while nothing
     * collects wait in the buffer, which has the default capacity of 64, and send suspends once it
     * is full. With receiveAsFlow, several collectors split the values between them instead of
     * each getting every one. The other Channel-backed states below behave the same way.
     */
    val _removeAddressUIState = Channel<UIState<String>>(Channel.BUFFERED)
    val removeAddressUIState =
        _removeAddressUIState.receiveAsFlow()

    val _getMyOrdersListUIState = Channel<UIState<OrdersHistory>>(Channel.BUFFERED)
    val getMyOrdersListUIState =
        _getMyOrdersListUIState.receiveAsFlow()

    /**
     * Starts false, so no refresh indicator shows until a value is set.
     */
    val _orderListIsRefreshing = MutableStateFlow(false)
    val orderListIsRefreshing: StateFlow<Boolean> =
        _orderListIsRefreshing.asStateFlow()


    private val _productResponseUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Nothing)
    val productResponseUIState: StateFlow<UIState<List<Product>>> =
        _productResponseUIState.asStateFlow()

    private val _applyPromoUIState = MutableStateFlow<UIState<PromoCode>>(UIState.Nothing)
    val applyPromoUIState: StateFlow<UIState<PromoCode>> =
        _applyPromoUIState.asStateFlow()

    private val _removePromoUIState = MutableStateFlow<UIState<PromoCode>>(UIState.Nothing)
    val removePromoUIState: StateFlow<UIState<PromoCode>> =
        _removePromoUIState.asStateFlow()

    private val _applyVoucherUIState =
        MutableStateFlow<UIState<Pair<GiftVoucher, String>>>(UIState.Nothing)
    val applyVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> =
        _applyVoucherUIState.asStateFlow()

    private val _removeVoucherUIState =
        MutableStateFlow<UIState<Pair<GiftVoucher, String>>>(UIState.Nothing)
    val removeVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> =
        _removeVoucherUIState.asStateFlow()

    private val _applyCKPointsUIState = MutableStateFlow<UIState<CkPoints>>(UIState.Nothing)
    val applyCKPointsUIState: StateFlow<UIState<CkPoints>> =
        _applyCKPointsUIState.asStateFlow()

    private val _removeCKPointsUIState = MutableStateFlow<UIState<CkPoints>>(UIState.Nothing)
    val removeCKPointsUIState: StateFlow<UIState<CkPoints>> =
        _removeCKPointsUIState.asStateFlow()


    val _getPayMethodsUIState = MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Nothing)
    val getPayMethodsUIState: StateFlow<UIState<List<PaymentMethod>>> =
        _getPayMethodsUIState.asStateFlow()

    /**
     * Has no public view and is readable only inside this class. Screens get payment methods
     * through getPayMethodsUIState or uiList.
     */
    private val _parentList = MutableStateFlow<List<PaymentMethod>>(emptyList())

    /**
     * Holds the payment method list wrapped in a UIState, separate from _parentList, so it can
     * carry loading or error states.
     */
    private val _uiList = MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Nothing)
    val uiList: StateFlow<UIState<List<PaymentMethod>>> =
        _uiList.asStateFlow()

    val _savePaymentUIState = Channel<UIState<String>>(Channel.BUFFERED)
    val savePaymentUIState =
        _savePaymentUIState.receiveAsFlow()

    val _viewOrderDetailsUIState = MutableStateFlow<UIState<SalesOrderDetails>>(UIState.Nothing)
    val viewOrderDetailsUIState: StateFlow<UIState<SalesOrderDetails>> =
        _viewOrderDetailsUIState.asStateFlow()

    val _viewMyOrderUIState = MutableStateFlow<UIState<ViewDetailsResponse>>(UIState.Nothing)
    val viewMyOrderUIState: StateFlow<UIState<ViewDetailsResponse>> =
        _viewMyOrderUIState.asStateFlow()

    /**
     * Like orderListIsRefreshing, but a separate flow, so refreshing one order list does not
     * toggle the indicator on the order detail screen.
     */
    val _orderViewIsRefreshing = MutableStateFlow(false)
    val orderViewIsRefreshing: StateFlow<Boolean> =
        _orderViewIsRefreshing.asStateFlow()

    val _myCalreRioPointsUIState = MutableStateFlow<UIState<MyCKPointsResponse>>(UIState.Nothing)
    val myCalreRioPointsUIState: StateFlow<UIState<MyCKPointsResponse>> =
        _myCalreRioPointsUIState.asStateFlow()

    val _availabilityApplyUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Nothing)
    val availabilityApplyUIState: StateFlow<UIState<List<Product>>> =
        _availabilityApplyUIState.asStateFlow()


    val _creditCardPaymentUIState = Channel<UIState<String>>(Channel.BUFFERED)
    val creditCardPaymentUIState =
        _creditCardPaymentUIState.receiveAsFlow()

    val _getCardsUIState = MutableStateFlow<UIState<List<Card>>>(UIState.Nothing)
    val getCardsUIState: StateFlow<UIState<List<Card>>> =
        _getCardsUIState.asStateFlow()

    val _removeCardUIState = Channel<UIState<String>>(Channel.BUFFERED)
    val removeCardUIState =
        _removeCardUIState.receiveAsFlow()

    val _cancelOrderUIState = Channel<UIState<String>>(Channel.BUFFERED)
    val cancelOrderUIState =
        _cancelOrderUIState.receiveAsFlow()

    /**
     * A StateFlow, unlike the Channel-backed results, so the last upload result is still there for
     * a collector that subscribes later.
     */
    val _uploadImageUIState = MutableStateFlow<UIState<UploadPayment>>(UIState.Nothing)
    val uploadImageUIState: StateFlow<UIState<UploadPayment>> =
        _uploadImageUIState.asStateFlow()

    val _reOrderUIState = MutableStateFlow<UIState<String>>(UIState.Nothing)
    val reOrderUIState: StateFlow<UIState<String>> =
        _reOrderUIState.asStateFlow()

    val _addMoreItemsUIState = MutableStateFlow<UIState<String>>(UIState.Nothing)
    val addMoreItemsUIState: StateFlow<UIState<String>> =
        _addMoreItemsUIState.asStateFlow()

    val _notifyUIState = MutableStateFlow<UIState<String>>(UIState.Nothing)
    val notifyUIState: StateFlow<UIState<String>> =
        _notifyUIState.asStateFlow()

    val _paymentProofState = Channel<UIState<PaymentProof>>(Channel.BUFFERED)
    val paymentProofState =
        _paymentProofState.receiveAsFlow()

    private val _getAnnouncementsUIState = MutableStateFlow<UIState<List<Announcements>>>(UIState.Nothing)
    val getAnnouncementsUIState: StateFlow<UIState<List<Announcements>>> =
        _getAnnouncementsUIState.asStateFlow()

    private val _getPrivacyPolicyUIState = MutableStateFlow<UIState<PrivacyPolicy>>(UIState.Nothing)
    val getPrivacyPolicyUIState: StateFlow<UIState<PrivacyPolicy>> =
        _getPrivacyPolicyUIState.asStateFlow()

    val _uploadPrescriptionsUIState = MutableStateFlow<UIState<List<UploadPrescriptionResponse>>>(UIState.Nothing)
    val uploadPrescriptionsUIState: StateFlow<UIState<List<UploadPrescriptionResponse>>> =
        _uploadPrescriptionsUIState.asStateFlow()

    val _removePrescriptionUIState = MutableStateFlow<UIState<UploadPrescriptionResponse>>(UIState.Nothing)
    val removePrescriptionUIState: StateFlow<UIState<UploadPrescriptionResponse>> =
        _removePrescriptionUIState.asStateFlow()
}
