/*
 * Holds the UI state for the home, search, cart, checkout, order, payment and prescription
 * screens, and turns each screen call into a coroutine on viewModelScope. Most public methods
 * launch one coroutine, usually on Dispatchers.IO, call HomeRepository or DashboardDB, cast the
 * repository result to the expected model, and publish Loading, Success or Error. StateFlows keep
 * the latest state until a matching reset method sets Idle again; Channels deliver one-shot events
 * that each reach a single collector. The local Room cart is the standalone cart for guests and a
 * synced mirror of the server cart for signed-in users, and its quantities are merged into search
 * and container results. DataStoreManager decides which path is used by supplying the stored user,
 * and it also keeps the CK points balance.
 */
package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.NetworkConnectivityObserver
import com.calrerio.app.data.MyCKPointsResponse
import com.calrerio.app.data.PayMethods
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.data.SalesOrderDetails
import com.calrerio.app.mapper.AddressMapper
import com.calrerio.app.mapper.CheckoutMapper
import com.calrerio.app.mapper.ProductMapper
import com.calrerio.app.model.ActiveOrders
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.model.AnnouncementResponse
import com.calrerio.app.model.Announcements
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Card
import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.model.CardRequest
import com.calrerio.app.model.Category
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.CkPoints
import com.calrerio.app.model.Containers
import com.calrerio.app.model.GetKartResponse
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.model.PrivacyPolicy
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.model.PromoCode
import com.calrerio.app.model.SearchProductItem
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.Subcategory
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import dagger.hilt.android.lifecycle.HiltViewModel
import io.ktor.client.HttpClient
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this ViewModel and injects the connectivity observer, the network repository,
 * DataStore access, the Room-backed DashboardDB and the HttpClient bound under the name
 * payMayaClient. homeRepository, dbRepository and provideHttpClient are not private, so the helper
 * objects below that are constructed with this@HomeViewModel can reach them through the instance.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val networkManager: NetworkConnectivityObserver,
    internal val homeRepository: HomeRepository,
    private val dataStoreManager: DataStoreManager,
    internal val dbRepository: DashboardDB,
    @Named("payMayaClient") val provideHttpClient: HttpClient,
) : ViewModel() {

    internal val requestCounter = AtomicInteger(0)
    internal val debounceTimeMillis = 500L
    private val _response =
        MutableStateFlow<UIState<Any>>(UIState.Idle)
    val response: StateFlow<UIState<Any>> = _response

    private val _versionUIState =
        MutableStateFlow<UIState<VersionResponse?>>(UIState.Idle)
    /**
     * Set to Success only by loadDashboardData, after its four parallel fetches have all returned;
     * the wrapped value is nullable, so Success can carry null.
     */
    val versionUIState: StateFlow<UIState<VersionResponse?>> = _versionUIState

    // Catches failures of the regular request coroutines and reports them on the home containers
    private val exceptionHandler = HomeViewModelExceptionHandler(CoroutineExceptionHandler, this)

    // Catches failures of the upload coroutines
    private val uploadExceptionHandler = HomeViewModelUploadExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * Left public and mutable, unlike most backing fields in this class; loadDashboardUiState is
     * its read-only view for screens.
     */
    val _getAllContainersUIState = MutableStateFlow<UIState<List<Containers>>>(UIState.Idle)
    val loadDashboardUiState: StateFlow<UIState<List<Containers>>> =
        _getAllContainersUIState.asStateFlow()

    val _productSuggestionUIState = MutableStateFlow<UIState<ProductSuggestionsData>>(UIState.Idle)
    val productSuggestionUIState: StateFlow<UIState<ProductSuggestionsData>> =
        _productSuggestionUIState.asStateFlow()

    /**
     * Null until the first cart action. Every CartUpdateState carries the product it concerns, so
     * a list can show the spinner or error on the matching row only.
     */
    private val _cartUpdateUIState =
        MutableStateFlow<CartUpdateState?>(null)
    val cartUpdateUIState = _cartUpdateUIState.asStateFlow()

    val _searchSuggestionUIState = MutableStateFlow<UIState<List<String>>>(UIState.Idle)
    val searchSuggestionUIState: StateFlow<UIState<List<String>>> =
        _searchSuggestionUIState.asStateFlow()

    private val _getSearchListUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val getSearchListUIState: StateFlow<UIState<List<Product>>> =
        _getSearchListUIState.asStateFlow()

    private val _activeOrdersState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val activeOrdersState: StateFlow<UIState<String>> =
        _activeOrdersState.asStateFlow()

    private val _getKartUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val getKartUIState: StateFlow<UIState<String>> =
        _getKartUIState.asStateFlow()

    /**
     * Holds cart products directly, without a UIState wrapper, and starts as an empty list.
     */
    val _getCartUIState = MutableStateFlow<List<Product>>(emptyList())
    val getCartUIState: StateFlow<List<Product>> =
        _getCartUIState.asStateFlow()

    /**
     * Reads UnAvailable until a status has been observed and written here.
     */
    val _networkState =
        MutableStateFlow<ConnectivityObserver.Status>(ConnectivityObserver.Status.UnAvailable)
    val networkState: StateFlow<ConnectivityObserver.Status> =
        _networkState.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so the properties declared
     * below this block are assigned only after both coroutines have been launched. Because those
     * coroutines run on Default and IO, they may start before construction has finished.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            // The cart load runs as a child of the outer launch and inherits Dispatchers.Default.
            launch { CartListLoader(this@HomeViewModel).run() }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the update still running for the previous status as
            // soon as a new status arrives, so only the latest status is fully handled. Collection
            // lasts until viewModelScope is cleared.
            networkManager.observe().collectLatest { status ->
                NetworkStateUpdater(this@HomeViewModel).update(status)
            }
        }
    }

    /**
     * Null is the cleared state set by resetAvailabilityState. It is separate from Idle, which
     * checkAvailability emits for guests, so a collector can tell a reset from a guest check.
     */
    private val _checkAvailabilityUIState =
        MutableStateFlow<UIState<List<Product>>?>(null)
    val checkAvailabilityUIState = _checkAvailabilityUIState.asStateFlow()

    private val _checkoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    val checkoutUiState: StateFlow<UIState<CheckoutResponse>> = _checkoutUiState.asStateFlow()

    /**
     * Set together with checkoutUiState by checkout, but it has its own reset, so a navigation
     * trigger can be consumed without clearing the checkout data.
     */
    private val _moveToCheckoutUiState = MutableStateFlow<UIState<CheckoutResponse>>(UIState.Idle)
    val moveToCheckoutUiState: StateFlow<UIState<CheckoutResponse>> = _moveToCheckoutUiState.asStateFlow()

    private val _getAddressListUIState = MutableStateFlow<UIState<List<Address>>>(UIState.Idle)
    val getAddressListUIState: StateFlow<UIState<List<Address>>> = _getAddressListUIState.asStateFlow()

    private val _updateAddressUIState = MutableStateFlow<UIState<Address>>(UIState.Idle)
    val updateAddressUIState: StateFlow<UIState<Address>> = _updateAddressUIState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until a collector takes the event, and each event
     * reaches only one collector.
     */
    private val _removeAddressUIState = Channel<UIState<String>>()
    val removeAddressUIState = _removeAddressUIState.receiveAsFlow()

    private val _getMyOrdersListUIState = Channel<UIState<OrdersHistory>>()
    val getMyOrdersListUIState = _getMyOrdersListUIState.receiveAsFlow()
    /**
     * True from the start of getMyOrdersList until shortly after its result is sent, whether the
     * request succeeds or fails.
     */
    private val _orderListIsRefreshing = MutableStateFlow(false)
    val orderListIsRefreshing = _orderListIsRefreshing.asStateFlow()

    private val _productResponseUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val productResponseUIState = _productResponseUIState.asStateFlow()

    private val _applyPromoUIState: MutableStateFlow<UIState<PromoCode>> = MutableStateFlow(UIState.Idle)
    val applyPromoUIState: StateFlow<UIState<PromoCode>> = _applyPromoUIState
    private val _removePromoUIState: MutableStateFlow<UIState<PromoCode>> = MutableStateFlow(UIState.Idle)
    val removePromoUIState: StateFlow<UIState<PromoCode>> = _removePromoUIState
    /**
     * Pairs the voucher response with the code that was sent, so a collector has both the result
     * and the code it belongs to.
     */
    private val _applyVoucherUIState: MutableStateFlow<UIState<Pair<GiftVoucher, String>>> = MutableStateFlow(UIState.Idle)
    val applyVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _applyVoucherUIState
    private val _removeVoucherUIState: MutableStateFlow<UIState<Pair<GiftVoucher, String>>> = MutableStateFlow(UIState.Idle)
    val removeVoucherUIState: StateFlow<UIState<Pair<GiftVoucher, String>>> = _removeVoucherUIState
    private val _applyCKPointsUIState: MutableStateFlow<UIState<CkPoints>> = MutableStateFlow(UIState.Idle)
    val applyCKPointsUIState: StateFlow<UIState<CkPoints>> = _applyCKPointsUIState

    private val _removeCKPointsUIState = MutableStateFlow<UIState<CkPoints>>(UIState.Idle)
    val removeCKPointsUIState: StateFlow<UIState<CkPoints>> =
        _removeCKPointsUIState.asStateFlow()

    private val _getPayMethodsUIState =
        MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    val getPayMethodsUIState: StateFlow<UIState<List<PaymentMethod>>> =
        _getPayMethodsUIState.asStateFlow()

    /**
     * Master cache of payment-method accounts collected across calls to getPayMethodAccounts. It
     * only grows, so a method that has been fetched once is served from here afterwards.
     */
    private val _parentList = MutableStateFlow<List<PaymentMethod>>(emptyList())
    private val _uiList = MutableStateFlow<UIState<List<PaymentMethod>>>(UIState.Idle)
    val uiList: StateFlow<UIState<List<PaymentMethod>>> = _uiList.asStateFlow()

    /**
     * Rendezvous channel, so savePayment stays suspended on each send until a collector receives
     * the event.
     */
    private val _savePaymentUIState: Channel<UIState<String>> = Channel()
    val savePaymentUIState: Flow<UIState<String>> = _savePaymentUIState.receiveAsFlow()

    private val _viewOrderDetailsUIState: MutableStateFlow<UIState<SalesOrderDetails>> =
        MutableStateFlow(UIState.Idle)
    val viewOrderDetailsUIState: StateFlow<UIState<SalesOrderDetails>> =
        _viewOrderDetailsUIState

    private val _viewMyOrderUIState: MutableStateFlow<UIState<ViewDetailsResponse>> =
        MutableStateFlow(UIState.Idle)
    val viewMyOrderUIState: StateFlow<UIState<ViewDetailsResponse>> =
        _viewMyOrderUIState

    private val _orderViewIsRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val orderViewIsRefreshing: StateFlow<Boolean> = _orderViewIsRefreshing

    private val _myCalreRioPointsUIState = MutableStateFlow<UIState<MyCKPointsResponse>>(UIState.Idle)
    val myCalreRioPointsUIState: StateFlow<UIState<MyCKPointsResponse>> = _myCalreRioPointsUIState

    private val _availabilityApplyUIState = MutableStateFlow<UIState<List<Product>>>(UIState.Idle)
    val availabilityApplyUIState: StateFlow<UIState<List<Product>>> = _availabilityApplyUIState

    /**
     * A conflated channel never suspends on send and keeps only the newest unread value. If the
     * collector is slow, a pending Loading is replaced by the Success or Error that follows it.
     */
    private val _creditCardPaymentUIState: Channel<UIState<String>> = Channel(
        capacity = CONFLATED)
    val creditCardPaymentUIState: Flow<UIState<String>> = _creditCardPaymentUIState.receiveAsFlow()

    private val _getCardsUIState = MutableStateFlow<UIState<List<Card>>>(UIState.Idle)
    val getCardsUIState: StateFlow<UIState<List<Card>>> = _getCardsUIState

    /**
     * An unlimited buffer: send never suspends, and every removal result is queued until
     * collected.
     */
    private val _removeCardUIState = Channel<UIState<String>>(capacity = Channel.UNLIMITED)
    val removeCardUIState = _removeCardUIState.receiveAsFlow()

    /**
     * Unlimited buffer, so the Idle sent by resetCancelItemsState is queued as one more event
     * after any unread results rather than replacing them.
     */
    private val _cancelOrderUIState = Channel<UIState<String>>(capacity = Channel.UNLIMITED)
    val cancelOrderUIState = _cancelOrderUIState.receiveAsFlow()

    /**
     * uploadImage writes only Success or Error here, never Loading.
     */
    val _uploadImageUIState = MutableStateFlow<UIState<UploadPayment>>(UIState.Idle)
    val uploadImageUIState: StateFlow<UIState<UploadPayment>> = _uploadImageUIState.asStateFlow()

    private val _reOrderUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val reOrderUIState: StateFlow<UIState<String>> = _reOrderUIState.asStateFlow()

    private val _addMoreItemsUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val addMoreItemsUIState: StateFlow<UIState<String>> = _addMoreItemsUIState.asStateFlow()

    private val _notifyUIState = MutableStateFlow<UIState<String>>(UIState.Idle)
    val notifyUIState: StateFlow<UIState<String>> = _notifyUIState.asStateFlow()

    /**
     * Rendezvous channel: paymentProof waits on each send until a collector receives it.
     */
    private val _paymentProofState = Channel<UIState<PaymentProof>>()
    val paymentProofState: Flow<UIState<PaymentProof>> = _paymentProofState.receiveAsFlow()

    private val _getAnnouncementsUIState = MutableStateFlow<UIState<List<Announcements>>>(UIState.Idle)
    val getAnnouncementsUIState: StateFlow<UIState<List<Announcements>>> = _getAnnouncementsUIState.asStateFlow()

    private val _getPrivacyPolicyUIState = MutableStateFlow<UIState<PrivacyPolicy>>(UIState.Idle)
    val getPrivacyPolicyUIState: StateFlow<UIState<PrivacyPolicy>> = _getPrivacyPolicyUIState.asStateFlow()

    private val _uploadPrescriptionsUIState = MutableStateFlow<UIState<List<UploadPrescriptionResponse>>>(UIState.Idle)
    val uploadPrescriptionsUIState: StateFlow<UIState<List<UploadPrescriptionResponse>>> =
        _uploadPrescriptionsUIState.asStateFlow()

    private val _removePrescriptionUIState = MutableStateFlow<UIState<UploadPrescriptionResponse>>(UIState.Idle)
    val removePrescriptionUIState: StateFlow<UIState<UploadPrescriptionResponse>> =
        _removePrescriptionUIState.asStateFlow()

    /**
     * Banners come from the Room cache filled by loadDashboardData; the query work is moved to
     * Dispatchers.IO.
     */
    val allBanners: Flow<List<Banner>> =
        dbRepository.getBanners().flowOn(Dispatchers.IO)

    /**
     * Starts collecting the database at once and keeps collecting until the ViewModel is cleared.
     * It emits an empty list until the first database result arrives.
     */
    val searchRecord: StateFlow<List<SearchedRecord>> = dbRepository.getSearchRecord().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = emptyList()
    )

    // Fetches banners, categories, menu and version in parallel, then the CK points
    // if a user is stored, and caches everything locally.
    fun loadDashboardData() {
        // A failing async child also cancels this launch. The catch below handles the exception
        // thrown by await, the launch still ends with that failure and passes it to
        // exceptionHandler, and none of the Room inserts run.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

            try {
                val start = System.currentTimeMillis()
                // All four requests start here before any is awaited, so awaiting them in order
                // waits only as long as the slowest one.
                val imageDeferred = async { DeferredBannerLoader(this@HomeViewModel).load() }
                val catsDeferred = async { DeferredCategoriesLoader(this@HomeViewModel).load() }
                val menuDeferred = async { fetchMenu() }
                val versionDeferred = async { fetchVersion() }

                val banners = imageDeferred.await()
                val cats = catsDeferred.await()
                val menu = menuDeferred.await()
                val versionData = versionDeferred.await()

                // The CK points fetch starts only after the other four have returned and only when
                // a user is stored. Starting it with async and awaiting it at once is the same as
                // calling it in sequence.
                val ckP = dataStoreManager.userModel.firstOrNull()?.let {
                    async { fetchCkPoints() }.await()
                }
                // The version state becomes Success only after all four fetches return. If any of
                // them throws, it keeps its previous value.
                _versionUIState.update { UIState.Success(versionData) }

                // ROOM DB caching
                dbRepository.insertBanners(banners)
                // Categories are stored whole here; their nested subcategories are flattened into
                // their own table just below.
                dbRepository.insertCategories(cats)
                menu?.let {
                    dbRepository.insertMenu(it)
                }

                // Each subcategory is copied with its parent's catID so it can later be queried by
                // category. A category "c1" holding subcategories s1, null and s2 gives two rows
                // with parentCategoryId "c1", and null entries are dropped.
                val subcategories = mutableListOf<Subcategory>()
                cats.forEach { category ->
                    category.subcategories?.forEach {
                        val subcategory = it?.copy(parentCategoryId = category.catID)
                        subcategory?.let {
                            subcategories.add(subcategory)
                        }
                    }
                }
                dbRepository.insertSubcategories(subcategories)

                // The balance in DataStore changes only when a user was stored and the points
                // fetch returned a value.
                ckP?.let {
                    dataStoreManager.updateCkPoints(it)
                }

                val elapsed = System.currentTimeMillis() - start
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun loadHomeScreenData() {

        // As in loadDashboardData, a failed async child cancels this launch, so its exception
        // reaches exceptionHandler even though runCatching also receives it here.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

            runCatching {
                // This list is passed on to collectCartProducts together with the flat product
                // list, which is how products are matched back to their containers.
                val list = ArrayList<Containers>()
                // Awaited at once, so containers are fetched before any product request starts;
                // the product requests then run in parallel.
                val deferredContainer = async {
                    fetchContainers()
                }
                val containers = deferredContainer.await()
                list.addAll(containers)

                // Products of every container are fetched in parallel
                @Suppress("UNCHECKED_CAST")
                val products = containers.map { container ->
                    async {
                        // One request per container; if any fails, awaitAll throws and neither
                        // launch below runs.
                        fetchContainerProducts(container)
                    }
                }.awaitAll().flatMap { it as List<Product> }

                // Both run concurrently. Exceptions inside these child launches are not
                // caught by the surrounding runCatching.
                launch {
                    // Each product goes to the container it was fetched for, with the cart
                    // quantities merged in; the containers state follows every cart change.
                    collectCartProducts(products, list)
                }

                // Runs next to the cart collection. runCatching finishes once both launches have
                // started, and the outer coroutine stays active until both children complete.
                launch {
                    dbRepository.insertCategories(DeferredCategoriesLoader(this@HomeViewModel).load())
                }
            }.onFailure {
                it.printStackTrace()
            }

        }

    }

    /**
     * These three return Room flows without launching anything. Their queries run on
     * Dispatchers.IO, and they stay active for as long as the caller collects them.
     */
    fun getAllCategories(): Flow<List<Category>> {
        return dbRepository.getCategories().flowOn(Dispatchers.IO)
    }

    fun getSubCategories(categoryId: String): Flow<List<Subcategory>> {
        return dbRepository.getSubCategories(categoryId).flowOn(Dispatchers.IO)
    }

    fun getCategory(categoryId: String): Flow<Category?> {
        return dbRepository.getCategory(categoryId).flowOn(Dispatchers.IO)
    }

    fun getProductSuggestion(prodId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _productSuggestionUIState.update { UIState.Loading }
            runCatching {
                // Any other result type makes this cast throw a ClassCastException, which
                // onFailure turns into Error.
                val data = homeRepository.getProductSuggestions(prodId) as ProductSuggestionsData
                val interestedItems = data.interestedItems
                val recentlyViewed = data.recentlyViewed
                // The cart sync runs in its own coroutine, so Success is published without waiting
                // for it. A failure there never becomes UIState.Error.
                launch {
                    ProductSuggestionLoader(this@HomeViewModel, interestedItems, recentlyViewed, data).run()
                }
                _productSuggestionUIState.update { UIState.Success(data) }
            }.onFailure { e ->
                _productSuggestionUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun addToCart(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            _cartUpdateUIState.update { CartUpdateState.Loading(product) }
            runCatching {
                // firstOrNull reads the stored user once. A user present at that moment selects
                // the server path for the whole call.
                if (dataStoreManager.userModel.firstOrNull() != null) {
                    // Signed-in users add to the server cart, then keep a synced local copy
                    val cartProduct = homeRepository.addProductCart(product.prodID ?: "") as Product
                    dbRepository.insertCartProduct(
                        cartProduct.copy(localCartQty = 1, synced = true)
                    )
                    _cartUpdateUIState.update { CartUpdateState.Success(cartProduct) }
                } else {
                    // Guests only get a local, unsynced cart entry
                    dbRepository.insertCartProduct(
                        product.copy(amount = product.price, localCartQty = 1, synced = false)
                    )
                    _cartUpdateUIState.update { CartUpdateState.Success(product) }
                }
            }.onFailure { e ->
                _cartUpdateUIState.update { CartUpdateState.Error(product, e.message ?: "Try again") }
            }
        }
    }

    fun updateCart(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            _cartUpdateUIState.update { CartUpdateState.Loading(product) }
            try {
                // As in addToCart, the presence of a stored user decides between the local-only
                // path and the server path.
                val userData = dataStoreManager.userModel.firstOrNull()
                if (userData == null) {
                    // No logged-in user: only the local cart is updated
                    val price = product.localCartQty?.let {
                        // A missing or unparseable price counts as 0.0. With qty 3 and price
                        // "2.50", the stored amount is "7.5".
                        val price = product.price?.toDoubleOrNull() ?: 0.0
                        it.toDouble() * price
                    }
                    val prod = product.copy(amount = price.toString())
                    dbRepository.updateCartQty(prod)
                    _cartUpdateUIState.update { CartUpdateState.Success(product) }
                } else {
                    // The quantity the server returns wins over the requested one. Sending
                    // localCartQty 3 and getting back qty 2 stores 2 in Room.
                    val response =
                        homeRepository.updateCart(product.prodID ?: "", product.localCartQty.toString()) as Product
                    dbRepository.updateCartQty(response.copy(localCartQty = response.qty))
                    // Publishes the product that was passed in, not the server response, so the
                    // collector can match it to the row it changed.
                    _cartUpdateUIState.update { CartUpdateState.Success(product) }
                }
            } catch (error: Throwable) {
                _cartUpdateUIState.update { CartUpdateState.Error(product, error.message ?: "Try again") }
            }
        }
    }

    /**
     * Runs on Dispatchers.IO; SearchSuggestionLoader does the request and publishes the suggestion
     * states.
     */
    fun getSearchSuggestion(quickSearch: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SearchSuggestionLoader(this@HomeViewModel, quickSearch).run()
        }
    }

    /**
     * Returns the Job, so a caller can join it before reading searchRecord.
     */
    fun saveSearchRecord(query: String) = viewModelScope.launch(Dispatchers.IO) {
        dbRepository.saveSearchRecord(query)
    }

    fun getSearchList(quickSearch: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _getSearchListUIState.value = UIState.Loading
            try {
                val orderDetails = homeRepository.getSearchList(quickSearch)
                // A result that is not a list becomes an empty product list, which publishes
                // Success with no items rather than Error.
                val productList = orderDetails as? List<SearchProductItem> ?: listOf()
                val mProductList = ProductMapper().mapEntityToModel(productList)
                // One snapshot of the local cart keyed by product ID. With P1 in the cart at qty
                // 2, a search returning P1 and P2 shows 2 and 0; an empty cart gives 0 for every
                // item.
                val itemMap = dbRepository.getCartList().firstOrNull()?.associateBy { it.prodID }
                for (i in mProductList) {
                    i.localCartQty = itemMap?.get(i.prodID)?.localCartQty ?: 0
                }
                _getSearchListUIState.value = UIState.Success(mProductList)
            } catch (error: Throwable) {
                _getSearchListUIState.value = UIState.Error(error.message ?: "Try again")
            }
        }
    }

    fun getActiveOrdersCount() {
        viewModelScope.launch(Dispatchers.IO) {
            _activeOrdersState.update { UIState.Loading }
            try {
                // The count arrives as a string, and a missing ctr is published as an empty
                // string.
                val res = homeRepository.activeOrdersCount() as ActiveOrders
                _activeOrdersState.update { UIState.Success(res.ctr ?: "") }
            } catch (e: Exception) {
                _activeOrdersState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun deleteCartProduct(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _cartUpdateUIState.value = CartUpdateState.Loading(product)
                val user = dataStoreManager.userModel.firstOrNull()
                if(user == null) {
                    // Guest cart lives only in the local database
                    dbRepository.deleteCartProduct(product)
                    _cartUpdateUIState.value = CartUpdateState.Success(product)
                    return@launch
                }
                // The server delete runs first. If it throws, the local row is not removed and the
                // row shows Error.
                homeRepository.deleteCartProduct(product)
                dbRepository.deleteCartProduct(product)
                _cartUpdateUIState.value = CartUpdateState.Success(product)
            } catch (throwable: Throwable) {

                _cartUpdateUIState.value = CartUpdateState.Error(product,throwable.message ?: "Try again")

            }
        }
    }

    /**
     * This overload takes no product and replaces the whole local cart with the server cart. It
     * does nothing for guests, and failures are only printed.
     */
    fun updateCart() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val user = dataStoreManager.userModel.firstOrNull()
                if(user != null) {
                    // A response of another type becomes null: Success("") is published and the
                    // local cart is left untouched.
                    val response = (homeRepository.updateCart() as? GetKartResponse)
                    _getKartUIState.value = UIState.Success(response?.ckpoints ?: "")
                    // Each product's server qty is copied into localCartQty, so the local
                    // quantities match the server after this call.
                    response?.products?.let { latest ->
                        dbRepository.updateCompleteCart( latest.map { it.copy(localCartQty = it.qty) })
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    fun resetAvailabilityState() {
        viewModelScope.launch {
            _checkAvailabilityUIState.value = null
        }
    }

    fun checkAvailability() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // emit on a MutableStateFlow never suspends and sets the value just as an
                // assignment would.
                _checkAvailabilityUIState.emit(UIState.Loading)
                val user = dataStoreManager.userModel.firstOrNull()
                if(user == null) {
                    _checkAvailabilityUIState.emit(UIState.Idle);return@launch
                }
                // Non-list, null and empty responses all end as Success with an empty list; only a
                // thrown exception gives Error.
                val response = (homeRepository.checkCartAvailability() as? List<Product>)
                response?.takeIf { it.isNotEmpty() }
                    ?.let { _checkAvailabilityUIState.emit(UIState.Success(it)) }
                    ?: _checkAvailabilityUIState.emit(UIState.Success(emptyList()))
            } catch (throwable: Throwable) {
                _checkAvailabilityUIState.emit(UIState.Error(throwable.message ?: "Try again"))
            }
        }
    }

    fun resetMoveToCheckoutState() {
        viewModelScope.launch { _moveToCheckoutUiState.value = UIState.Idle }
    }

    fun checkout() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _checkoutUiState.value = UIState.Loading
            _moveToCheckoutUiState.value = UIState.Loading
            try {
                val response = homeRepository.cartCheckOut() as CheckoutResponse
                // updateCart launches its own coroutine and is not awaited, so Success is
                // published before the local cart refresh finishes.
                updateCart()
                _checkoutUiState.value = UIState.Success(response)
                _moveToCheckoutUiState.value = UIState.Success(response)
            } catch (throwable: Throwable) {
                _checkoutUiState.value = UIState.Error(throwable.message ?: "Try again")
                _moveToCheckoutUiState.value = UIState.Error(throwable.message ?: "Try again")
            }
        }
    }

    fun resetAddressState() {
        viewModelScope.launch { _getAddressListUIState.value = UIState.Idle }
    }

    /**
     * Never emits Loading. The state keeps its previous value, which is Idle after
     * resetAddressState, until the result arrives; a non-list result becomes an empty list.
     */
    fun getAddressList() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val addressList = homeRepository.getDeliveryAddressList() as? List<Address> ?: emptyList()
                _getAddressListUIState.value = UIState.Success(addressList)
            } catch (e: Throwable) {
                _getAddressListUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    fun resetUpdateAddressState() {
        viewModelScope.launch { _updateAddressUIState.value = UIState.Idle }
    }

    /**
     * Shares _updateAddressUIState with savePickup, updatePaymentResponse and
     * resetUpdateAddressState, so one collector sees the results of all of them.
     */
    fun saveAddress(address: AddAddressRequest) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _updateAddressUIState.value = UIState.Loading
            try {
                val response = homeRepository.saveDeliveryAddress(address) as Address
                _updateAddressUIState.value = UIState.Success(response)
            } catch (throwable: Throwable) {
                _updateAddressUIState.value = UIState.Error(throwable.message ?: "Try again")
            }
        }
    }

    fun removeAddress(addressId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Suspends here until a collector receives Loading, so the removal request does not
            // start while no collector is active.
            _removeAddressUIState.send(UIState.Loading)
            try {
                homeRepository.removeAddress(addressId)
                _removeAddressUIState.send(UIState.Success(addressId))
            } catch (e: Throwable) {
                _removeAddressUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    fun getMyOrdersList() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _getMyOrdersListUIState.send(UIState.Loading)
            _orderListIsRefreshing.emit(true)
            try {
                val response = homeRepository.getMyOrdersList() as OrdersHistory
                _getMyOrdersListUIState.send(UIState.Success(response))
                // Launches a separate refresh of the active orders count without waiting for it.
                getActiveOrdersCount()
                // Keep the refresh indicator visible briefly before hiding it
                delay(500)
                _orderListIsRefreshing.emit(false)
            } catch (e: Throwable) {
                _getMyOrdersListUIState.send(UIState.Error(e.message ?: "Try again"))
                delay(500)
                _orderListIsRefreshing.emit(false)
            }
        }
    }

    /**
     * Each call replaces the state with only the page at nextOffSet; nothing here appends it to
     * earlier pages.
     */
    fun getProductsInSubCategoryPaging(subCategory: Int, nextOffSet: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _productResponseUIState.update { UIState.Loading }
            try {
                val response = homeRepository.getProducts(subCategory, nextOffSet) as List<Product>
                _productResponseUIState.update { UIState.Success(response) }
            } catch (e: Throwable) {
                _productResponseUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    /**
     * StateFlow skips a value equal to the one it holds, so these resets to Idle let a later
     * result equal to the previous one reach collectors again.
     */
    fun resetApplyPromoState() {
        viewModelScope.launch {
            _applyPromoUIState.update { UIState.Idle }
        }
    }

    fun resetRemovePromoState() {
        viewModelScope.launch {
            _removePromoUIState.update { UIState.Idle }
        }
    }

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

    /**
     * Emits no Loading; the state goes from its current value straight to Success or Error, and
     * the same holds for removePromoCode.
     */
    fun applyPromoCode(soId: String, promoCode: String) {
        viewModelScope.launch (Dispatchers.IO+exceptionHandler) {
            try {
                val code = homeRepository.applyPromoCode(soId, promoCode) as PromoCode
                _applyPromoUIState.update { UIState.Success(code) }
            } catch (e: Throwable) {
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
            _applyVoucherUIState.update { UIState.Loading }
            try {
                val voucher = homeRepository.applyGiftCardVoucher(soId, voucherCode) as GiftVoucher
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

    /**
     * Emits no Loading. The server's ending balance, when present, is written to DataStore right
     * after Success is published.
     */
    fun applyCKPoints(soId: String, soNo: String, ckpRedeemed: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val res = homeRepository.applyCKPoints(soId, soNo, ckpRedeemed) as CkPoints
                _applyCKPointsUIState.value = UIState.Success(res)

                res.ck_endbal?.let {
                    dataStoreManager.updateCkPoints(it)
                }
            } catch (e: Throwable) {
                _applyCKPointsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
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

    /**
     * source defaults to an empty string when a caller gives none. A null pmethods list is
     * published as an empty Success.
     */
    fun getPaymentMethods(soId: String, source: String = "") {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val res = homeRepository.getPaymentMethods(soId, source) as PayMethods
                _getPayMethodsUIState.value = UIState.Success(res.pmethods ?: emptyList())
            } catch (e: Throwable) {
                _getPayMethodsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    /**
     * Serves from _parentList when it holds any entry for pMethod, so only the first request per
     * method goes to the server.
     */
    fun getPayMethodAccounts(pMethod: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            //Find the data related to that payment method in the master list
            try {
                // If the cache holds accounts for methods A and B and pMethod is A, only the A
                // entries are published and the repository is not called.
                val resFiltered = _parentList.value.filter {
                    it.paymentMethod == pMethod
                }
                if (resFiltered.isNotEmpty()) {
                    _uiList.value = UIState.Success(resFiltered)
                    return@launch
                } else {
                    //If data not found, call API to get that payment method's records, add them to the master list and update UIList
                    val res = homeRepository.getPayMethodAccounts(pMethod) as PayMethods
                    res.pmethods?.let {
                        //adding fetched details to master list
                        val t = it + _parentList.value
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

    /**
     * bringChange and subPayMethodID default to empty strings when not given. Success carries the
     * soID the payment was saved for.
     */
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
                _savePaymentUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    /**
     * Resets only the order details state; viewMyOrderUIState and the refresh flag are left
     * unchanged.
     */
    fun resetDetailsState() {
        viewModelScope.launch {
            _viewOrderDetailsUIState.update {
                UIState.Idle
            }
        }
    }

    fun viewOrderDetails(soId: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val resp = homeRepository.viewOrderDetails(soID = soId) as SalesOrderDetails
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

    /**
     * The refresh flag is cleared REFRESH_DELAY milliseconds after the result, on both the success
     * and the failure path.
     */
    fun viewMyOrder(soId: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                _viewMyOrderUIState.update {
                    UIState.Loading
                }
                _orderViewIsRefreshing.emit(true)
                val resp = homeRepository.viewMyOrderDetails(soID = soId) as ViewDetailsResponse
                _viewMyOrderUIState.update {
                    UIState.Success(resp)
                }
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

    // ============ HomeScreen =======
    fun updatePaymentResponse(soId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _checkoutUiState.update { UIState.Loading }
                _updateAddressUIState.update { UIState.Loading }
                // One order-details call feeds both the checkout state and the address state.
                val response = homeRepository.viewMyOrderDetails(soId) as ViewDetailsResponse
                _checkoutUiState.update {
                    // If the mapper returns null, !! throws, and the catch below sets both states
                    // to Error.
                    UIState.Success(CheckoutMapper().mapEntityToModel(response)!!)
                }
                _updateAddressUIState.update {
                    // An order with no address is mapped from an empty Address instead of failing.
                    UIState.Success(AddressMapper().mapEntityToModel(response.address ?: Address()))
                }
            } catch (e: Throwable) {
                _checkoutUiState.update { UIState.Error(e.message ?: "Try again") }
                _updateAddressUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    /**
     * Like updatePaymentResponse, but only the checkout state is refreshed; the address state
     * keeps its value.
     */
    fun updateAddressResponse(soId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _checkoutUiState.update { UIState.Loading }
                val response = homeRepository.viewMyOrderDetails(soId) as ViewDetailsResponse
                _checkoutUiState.update {
                    UIState.Success(CheckoutMapper().mapEntityToModel(response)!!)
                }
            } catch (e: Throwable) {
                _checkoutUiState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    /**
     * Returns the Job so a caller can wait until the stored search history is deleted.
     */
    fun clearSearchRecord(): Job = viewModelScope.launch(Dispatchers.IO) {
        dbRepository.deleteSearchRecord()
    }

    fun myCalreRioPoints(type: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val response = homeRepository.myCalreRioPoints(type) as MyCKPointsResponse
                // The requested type is copied into the response, so a collector can tell which
                // query type the published points belong to.
                _myCalreRioPointsUIState.update { UIState.Success(response.copy(type = type)) }
            } catch (e: Throwable) {
                _myCalreRioPointsUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun resetApplyAvailability() {
        viewModelScope.launch { _availabilityApplyUIState.update { UIState.Idle } }
    }

    fun availabilityApply(){
        viewModelScope.launch(Dispatchers.IO){
            _availabilityApplyUIState.value = UIState.Loading
            try {

                // A non-list response is published as Success with an empty list.
                val response  = homeRepository.availabilityApply() as? List<Product> ?: emptyList()
                _availabilityApplyUIState.value = UIState.Success(response)
            }catch (t: Throwable){
                _availabilityApplyUIState.value = UIState.Error(t.message?: "Try again")
            }
        }
    }

    fun loadPaymentCreditCards(
        request: CardInfoRequest,
        saveCard: Boolean) {

        viewModelScope.launch(Dispatchers.IO+exceptionHandler){
            _creditCardPaymentUIState.send(UIState.Loading)
            try {
                // Each async is awaited at once, so the three calls run one after
                // another, each using the result before it.
                val deferredMayaApiDetails = async {
                    val response = fetchMayaApiDetails()
                    response
                }
                val mayaApiDetailsResponse =  deferredMayaApiDetails.await()

                // A new CardRequest is built from the four card fields of the request, and only
                // these are sent for tokenization.
                val cardRequest = CardRequest(CardInfoRequest(request.number, request.cvc,
                    request.expMonth, request.expYear))
                val deferredPaymentToken = async {
                    val response = fetchPaymentToken(mayaApiDetailsResponse, cardRequest)
                    response
                }
                val paymentTokenResponse =  deferredPaymentToken.await()

                // The vault step runs only when the token response has a paymentTokenId; saveCard
                // is passed through to it unchanged.
                paymentTokenResponse?.paymentTokenId?.let {
                    val deferredVaultPayment = async {
                        val response = vaultPayment(saveCard, request, it)
                        response
                    }
                    val vaultPaymentResponse = deferredVaultPayment.await()
                    // Success carries the verification URL, which is only sent when the vault
                    // response includes one.
                    vaultPaymentResponse.verificationUrl?.let {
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
                // Pays with a stored card by its cardID, and, like walletPayment, publishes
                // Success only for a non-empty verification URL.
                val response = homeRepository.vaultPaymentFromSavedCard(soID, cardID) as VaultPaymentResponse
                response.verificationUrl?.let {
                    if(it.isNotEmpty()) {
                        _creditCardPaymentUIState.send(UIState.Success(it))
                    }
                }
            }catch (t: Throwable){
                _creditCardPaymentUIState.send(UIState.Error(t.message?: "Try again"))
            }
        }
    }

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

    /**
     * Emits no Loading; a non-list result is published as Success with an empty list.
     */
    fun getCard() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val cards = homeRepository.getCards() as? List<Card> ?: emptyList()
                _getCardsUIState.value = UIState.Success(cards)
            } catch (e: Throwable) {
                _getCardsUIState.value = UIState.Error(e.message ?: "Try again")
            }
        }
    }

    fun removeCard(cardID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                // Emits no Loading; Success carries the removed cardID so the collector can drop
                // that card.
                homeRepository.removeCard(cardID)
                _removeCardUIState.send(UIState.Success(cardID))
            } catch (e: Throwable) {
                _removeCardUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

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
                // After a successful cancel, the active orders count is refreshed in its own
                // coroutine.
                getActiveOrdersCount()
            } catch (e: Throwable) {
                _cancelOrderUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    fun savePickup(soID: String, remarks: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _updateAddressUIState.value = UIState.Loading
            try {
                // The pickup result is an Address and goes to the same state as saveAddress, so
                // the address screen handles both in one place.
                val pickup = homeRepository.savePickup(soID, remarks) as Address
                _updateAddressUIState.value = UIState.Success(pickup)

            } catch (error: Throwable) {
                _updateAddressUIState.value = UIState.Error(error.message ?: "Try again")
            }
        }
    }

     fun uploadImage(file: File, soID: String, pmethodID: String,subPayMethodID:String) {
        // Uses the upload exception handler instead of the regular one, and emits no Loading
        // before the request.
        viewModelScope.launch(Dispatchers.IO + uploadExceptionHandler) {
            try {
                val responsePayment =
                    homeRepository.uploadPayment(soID = soID, file = file, pmethodID = pmethodID,subPayMethodID) as UploadPayment
                _uploadImageUIState.emit(UIState.Success(responsePayment))
            } catch (error: Throwable) {
                // The error always carries this fixed message; the exception's own message is not
                // shown.
                _uploadImageUIState.emit(UIState.Error("Upload failed, Try again"))
            }
        }
    }

     fun reOrder(soID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _reOrderUIState.emit(UIState.Loading)
            try {
                homeRepository.reOrder(soID)
                // The local cart refresh is launched and not awaited, so Success may be published
                // before the cart rows change.
                updateCart()
                _reOrderUIState.emit(UIState.Success(soID))
            } catch (err: Throwable) {
                _reOrderUIState.emit(
                    UIState.Error(err.message ?: "Try again")
                )
            }
        }
    }

    fun resetAddMoreItemsState() {
        viewModelScope.launch {
            _addMoreItemsUIState.value = UIState.Idle
        }
    }
     fun addMoreItems(soID: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _addMoreItemsUIState.emit(UIState.Loading)
            try {
                homeRepository.addMoreItems(soID)
                // Both refreshes are launched without waiting, then Success is published with the
                // order ID.
                updateCart()
                getActiveOrdersCount()
                _addMoreItemsUIState.emit(UIState.Success(soID))
            } catch (err: Throwable) {
                _addMoreItemsUIState.emit(UIState.Error(err.message ?: "Try again"))
            }
        }
    }

	fun notify(product: Product) {
		viewModelScope.launch(Dispatchers.IO) {
			_notifyUIState.emit(UIState.Loading)
			runCatching {
				val prodID = product.prodID ?: return@launch
				homeRepository.notify(prodID)
				// Success follows one second after the server call returns; the prodID is
				// published so the collector knows which product it concerns.
				delay(1000)
				_notifyUIState.emit(UIState.Success(data = prodID))
			}.onFailure {
				_notifyUIState.emit(UIState.Error(message = it.message ?: "Try again"))
			}
		}
	}

	/**
	 * Catches Exception rather than Throwable, unlike most methods here, and sends every state
	 * over a rendezvous channel.
	 */
	fun paymentProof(paymentID: String) {
		viewModelScope.launch(Dispatchers.IO) {
			_paymentProofState.send(UIState.Loading)
			try {
				val proof = homeRepository.viewPaymentProof(paymentID) as PaymentProof
				_paymentProofState.send(UIState.Success(data = proof))
			} catch (e: Exception) {
				_paymentProofState.send(UIState.Error(message = e.message ?: "Try again"))
			}
		}
	}

	fun getAnnouncements() {
		viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
			_getAnnouncementsUIState.update { UIState.Loading }
			runCatching {
				// announcementDate decides whether to fetch. When it returns false, the state goes
				// back to Idle without a request.
				if (dataStoreManager.announcementDate()) {
					val response = homeRepository.getAnnouncements() as AnnouncementResponse
					_getAnnouncementsUIState.update { UIState.Success(data = response.rows) }
					// saveCurrentDate is reached only after the response has been cast and
					// published; when the request or cast fails, it is skipped.
					dataStoreManager.saveCurrentDate()
				} else {
					_getAnnouncementsUIState.update { UIState.Idle }
				}
			}.onFailure {
				_getAnnouncementsUIState.update { _ -> UIState.Error(message = it.message ?: "Try again") }
			}
		}
	}

	fun getPrivacyPolicy() {
		viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
			_getPrivacyPolicyUIState.update { UIState.Loading }
			runCatching {
				// A result of another type makes the cast throw, and onFailure publishes Error.
				val policy = homeRepository.privacyPolicy() as PrivacyPolicy
				_getPrivacyPolicyUIState.update { UIState.Success(data = policy) }
			}.onFailure { _getPrivacyPolicyUIState.update { _ -> UIState.Error(message = it.message ?: "Try again") } }
		}
	}

    fun resetUploadPrescriptionState() {
        viewModelScope.launch {
            _uploadPrescriptionsUIState.update { _ -> UIState.Idle }
        }
    }

    fun uploadPrescriptions(soId: String, files: List<File>) {
        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            _uploadPrescriptionsUIState.update { _ ->
                UIState.Loading
            }
            try {
                // All files go to the repository in one call, and a single state covers the whole
                // batch.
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

    fun removePrescription(soId: String, fileName: String, displayName: String) {
        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            _removePrescriptionUIState.update { _ ->
                UIState.Loading
            }
            try {
                // The server's response for the removed file is published as Success; a result of
                // another type throws and becomes Error.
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

    companion object {
        /**
         * Delay in milliseconds before viewMyOrder clears its refresh flag.
         */
        private const val REFRESH_DELAY = 500L
    }
}
