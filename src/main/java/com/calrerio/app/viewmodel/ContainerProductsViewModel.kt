/*
 * Loads a container's products page by page from HomeRepository into a Compose state list, and
 * sets each loaded product's local cart quantity whenever the cart table emits. Construction
 * starts the first page load and begins observing the cart. Later calls to getList append more
 * pages, with offset, canPaginate and listState controlling when a request may run. The companion
 * builds a ViewModelProvider.Factory that passes the container id through the assisted factory.
 */
package com.calrerio.app.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.calrerio.app.model.Product
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.ui.ListState

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContainerProductsViewModel @AssistedInject constructor(
    @Assisted private val containerId: Int,
    private val repository: HomeRepository,
    private val dbRepository: DashboardDB
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(containerId: Int): ContainerProductsViewModel
    }

    companion object {
        fun provideContainerVM(
            assistedFactory: ContainerProductsViewModel.Factory,
            id: Int
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The cast is unchecked, so whatever modelClass is requested, this returns a
                    // ContainerProductsViewModel.
                    return assistedFactory.create(id) as T
                }
            }
        }
    }

    val productList = mutableStateListOf<Product>()
    /**
     * Start index sent to the repository. It grows by 20 after each non-empty page that allows
     * more pages, so requests go 0, 20, 40.
     */
    private var offset by mutableIntStateOf(0)
    var canPaginate by mutableStateOf(false)

    var listState by mutableStateOf(ListState.IDLE)

    init {
        offset = 0
        canPaginate = false
        listState = ListState.IDLE
        getList(containerId)
        observeDBChange()
    }

    /*==============================================================================
    ============================== FOR CART UPDATION =================================
    ==============================================================================*/
    private fun observeDBChange() {
        viewModelScope.launch {
            // On each cart emission, every loaded product is replaced with a copy carrying its
            // cart quantity, or 0 if it is not in the cart. Replacing the item rather than
            // mutating it makes the state list notify observers.
            dbRepository.getCartList().collect { cartList ->
                val cartMap = cartList.associateBy { it.prodID } // O(1) lookups

                productList.indices.forEach { index ->
                    val product = productList[index]
                    val updatedQty = cartMap[product.prodID]?.localCartQty ?: 0

                    productList[index] = product.copy(localCartQty = updatedQty)
                }
            }
        }
    }

    /*==============================================================================
    ============================= FOR PAGINATED LIST =================================
    ==============================================================================*/
    fun getList(categoryId: Int): Job = viewModelScope.launch {
        // The first load always runs. Later pages run only when the repository reported more pages
        // and no load is in progress, which blocks duplicate requests while scrolling.
        if (offset == 0 || (offset != 0 && canPaginate && listState == ListState.IDLE)) {
            listState = if (offset == 0) ListState.LOADING else ListState.PAGINATING
            // Each emission is a triple of (more pages available, message, products). The message
            // is not used here.
            repository.viewAllContainerProducts(categoryId, offset).collect {
                val canPaginate1 = it.first
                val message = it.second
                val dataList = it.third
                canPaginate = canPaginate1
                if (dataList.isNullOrEmpty()) {
                    // An empty first page means ERROR, while an empty later page means the end was
                    // reached.
                    listState = if (offset == 0) ListState.ERROR else ListState.PAGINATION_EXHAUST
                } else {
                    if (offset == 0) {
                        // Offset 0 replaces any existing items instead of appending to them.
                        productList.clear()
                        productList.addAll(dataList)
                    } else {
                        productList += dataList
                    }
                    listState = ListState.IDLE
                    // For example, a first page of 20 items with canPaginate true moves offset
                    // from 0 to 20.
                    if (canPaginate) offset += 20
                }
            }
        }
    }

    override fun onCleared() {
        offset = 0
        listState = ListState.IDLE
        canPaginate = false
        super.onCleared()
    }
}
