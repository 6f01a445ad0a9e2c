package com.calrerio.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.calrerio.app.model.Product
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

class ProductListViewModel @AssistedInject constructor(
    @Assisted private val categoryId: Int,
    private val repository: HomeRepository,
    private val dbRepository: DashboardDB
) :
    ViewModel() {
    val productList = mutableStateListOf<Product>()

    private var offset by mutableIntStateOf(0)
    var canPaginate by mutableStateOf(false)
    var listState by mutableStateOf(ListState.IDLE)

    init {
        offset = 0
        canPaginate = false
        listState = ListState.IDLE
        getList(categoryId)
        observeDBChange()
    }


    //listen to db change so accordingly update productList
    // this will listen to only change made in the db(Inserting prod in cart or removing from cart)
    private fun observeDBChange() {
        viewModelScope.launch {
            // Only products already loaded are patched. Products from pages added later are not
            // patched until the cart flow emits again.
            dbRepository.getCartList().collect { c ->
                val dd = c.associateBy({it.prodID},{it.localCartQty})
                for (i in productList.indices) {
                    //replacing each product with a new copy of it
                    //since updating the state item will not trigger the recomposition we have to create an updated copy of it
                    val prod = productList[i]
                    // Products missing from the cart map fall back to 0, so an item removed from
                    // the cart shows no quantity.
                    val cartQty = dd[prod.prodID] ?: 0
                    productList[i] = prod.copy(localCartQty = cartQty)
                }
            }
        }
    }


    fun getList(categoryId: Int) = viewModelScope.launch {

        // Check if can call for next page or not
        if (listState == ListState.LOADING || !(offset == 0 || (canPaginate && listState == ListState.IDLE))) return@launch

        //if it is firstPage call then make listState to loading else paginating
        listState = if (offset == 0) ListState.LOADING else ListState.PAGINATING
        repository.getProductList(categoryId, offset).collect {
            canPaginate = it.first

            val list = it.third
            // A null or empty result never moves the offset. On the first page it means ERROR;
            // later it means paging has ended.
            if (!list.isNullOrEmpty()) {
                if (offset == 0) {
                    // Clearing first makes a first-page reload replace the list rather than
                    // duplicate it.
                    productList.clear()
                    productList.addAll(list)
                } else
                //adding paginated products at end of product list
                    productList.addAll(list)
                listState = ListState.IDLE
                // Offset advances after every non-empty page. For example, after
                // two such pages the next request uses offset 40.
                offset += 20
            } else
                listState =
                    if (offset == 0) ListState.ERROR else ListState.PAGINATION_EXHAUST

        }
    }

    override fun onCleared() {
        offset = 0
        listState = ListState.IDLE
        canPaginate = false
        super.onCleared()
    }

    @AssistedFactory
    interface Factory {
        fun create(categoryId: Int): ProductListViewModel
    }

    companion object {
        fun provideProductListVMFactory(
            assistedFactory: Factory,
            id: Int
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(
                    modelClass: Class<T>
                ): T {
                    // The modelClass argument is ignored. This factory only ever builds a
                    // ProductListViewModel for id.
                    return assistedFactory.create(id) as T
                }
            }
        }
    }
}
