package com.calrerio.app.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.model.Category
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.model.Subcategory
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Home screen loading, category lookups, product suggestions and add-to-cart work run on
// background coroutines and publish their results through state flows.
class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val dataStoreManager: DataStoreManager,
    private val dbRepository: DashboardDB
) : ViewModel() {

    /**
     * Only loadHomeScreenData uses this handler, so its failures are printed and never reach a UI
     * state.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    private val _productSuggestionUIState =
        MutableStateFlow<UIState<ProductSuggestionsData>>(UIState.Loading)

    val productSuggestionUIState: StateFlow<UIState<ProductSuggestionsData>> =
        _productSuggestionUIState.asStateFlow()

    private val _cartUpdateUIState =
        MutableStateFlow<CartUpdateState>(CartUpdateState.Idle)

    val cartUpdateUIState: StateFlow<CartUpdateState> =
        _cartUpdateUIState.asStateFlow()

    fun loadHomeScreenData() {

        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

            runCatching {
                val list = ArrayList<Containers>()
                // The containers are needed before any product request can start.
                val deferredContainer = async {
                    homeRepository.getContainers()
                }
                val containers = deferredContainer.await()
                list.addAll(containers)

                // Products of every container are fetched in parallel
                @Suppress("UNCHECKED_CAST")
                val products = containers.map { container ->
                    async {
                        // One request per container; if any fails, awaitAll throws and neither
                        // insert below runs.
                        homeRepository.getContainerProductSuggestions(container.containerId).data.allProducts
                    }
                }.awaitAll().flatMap { it as List<Product> }

                // Both inserts run concurrently. Exceptions inside these child launches are not
                // caught by the surrounding runCatching.
                launch {
                    dbRepository.insertAllProductEntity(
                        list.mapIndexed { index, containerDTO ->
                            containerDTO.asEntity(index + 1).apply {
                                // A product is attached to every container with the same
                                // categoryId. Products matching no container are not stored.
                                this.products = products.filter { p ->
                                    p.categoryId == containerDTO.categoryId
                                }
                            }
                        }
                    )
                }

                launch {
                    dbRepository.insertCategories(homeRepository.getCategories())
                }
            }.onFailure {
                it.printStackTrace()
            }

        }

    }

    fun getAllCategories(): Flow<List<Category>> {
        return dbRepository.getCategories().flowOn(Dispatchers.IO)
    }

    fun getSubCategories(categoryId: String): Flow<List<Subcategory>> {
        return dbRepository.getSubCategories(categoryId).flowOn(Dispatchers.IO)
    }

    fun getCategory(categoryId: String): Flow<Category> {
        return dbRepository.getCategory(categoryId).flowOn(Dispatchers.IO)
    }

    fun getProductSuggestion(prodId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Reset on every call so a previous product's suggestions are not shown while loading.
            _productSuggestionUIState.update { UIState.Loading }
            runCatching {
                // A response of any other type throws here and becomes UIState.Error.
                val data = homeRepository.getProductSuggestions(prodId) as ProductSuggestionsData
                val interestedItems = data.interestedItems
                val recentlyViewed = data.recentlyViewed
                // The writes run in their own coroutine, so Success is published without waiting
                // for them. A write failure never becomes UIState.Error.
                launch {
                    dbRepository.insertProducts(interestedItems)
                    dbRepository.insertProducts(recentlyViewed)
                }
                _productSuggestionUIState.update { UIState.Success(data) }
            }.onFailure { e ->
                _productSuggestionUIState.update { UIState.Error(e.message ?: "Try again") }
            }
        }
    }

    fun addToCart(product: Product) {
        viewModelScope.launch(Dispatchers.IO) {
            // The product travels with every state so the UI can tell which item changed.
            _cartUpdateUIState.update { CartUpdateState.Loading(product) }
            runCatching {
                // A stored user model is what marks the user as signed in.
                if (dataStoreManager.getUserModel().firstOrNull() != null) {
                    // Signed-in users add to the server cart, then keep a synced local copy
                    val cartProduct = homeRepository.addProductCart(product.prodID ?: "") as Product
                    // The server's returned product is stored, not the argument, with quantity
                    // reset to 1.
                    dbRepository.insertCartProduct(
                        cartProduct.copy(cartQuantity = 1, isSynced = true)
                    )
                    _cartUpdateUIState.update { CartUpdateState.Success(cartProduct) }
                } else {
                    // Guests only get a local, unsynced cart entry
                    dbRepository.insertCartProduct(
                        product.copy(price = product.price, cartQuantity = 1, isSynced = false)
                    )
                    _cartUpdateUIState.update { CartUpdateState.Success(product) }
                }
            }.onFailure { e ->
                _cartUpdateUIState.update { CartUpdateState.Error(product, e.message ?: "Try again") }
            }
        }
    }

}
