package com.calrerio.app.state

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.DataStoreManager
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Subcategory
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.room.dao.repository.DashboardDB
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val dataStoreManager: DataStoreManager,
) : ViewModel() {

    internal val dbRepository = DashboardDB()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("loadDashboardData", "${throwable.message}")
        throwable.printStackTrace()
    }

    private val _versionUIState = MutableStateFlow<UIState<VersionResponse>>(UIState.Loading)

    private val loadDashboardUiState: StateFlow<UIState<List<Containers>>> = _loadDashboardUiState.asStateFlow()

    fun getLoadDashboardUiState() = loadDashboardUiState

    // Fetches banners, categories, menu and version in parallel, then the CK points
    // if a user is stored, and caches everything locally.
    fun loadDashboardData() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

            try {
                val start = System.currentTimeMillis()
                // All four fetches start before any await, so they run concurrently and the total
                // wait is set by the slowest one.
                val imageDeferred = async { fetchBanners(this@HomeViewModel) }
                val catsDeferred = async { fetchCategories(this@HomeViewModel) }
                val menuDeferred = async { fetchMenu(this@HomeViewModel) }
                val versionDeferred = async { fetchVersion(this@HomeViewModel) }

                val banners = imageDeferred.await()
                val cats = catsDeferred.await()
                val menu = menuDeferred.await()
                val versionData = versionDeferred.await()

                // Points are fetched only when a user model is stored. firstOrNull reads just the
                // first emission and gives null on an empty flow, so ckP stays null and the stored
                // points are left unchanged.
                val ckP = dataStoreManager.getUserModel().firstOrNull()?.let {
                    async { fetchCkPoints(this@HomeViewModel) }.await()
                }
                // The version state becomes Success only after all four fetches return. If any of
                // them throws, it stays Loading.
                _versionUIState.update { UIState.Success(versionData) }

                // ROOM DB caching
                dbRepository.insertBanners(banners)
                dbRepository.insertCategories(cats)
                // A null menu writes nothing.
                menu?.let {
                    dbRepository.insertMenu(it)
                }

                val subcategories = mutableListOf<Subcategory>()
                cats.forEach { category ->
                    category.subcategories?.forEach {
                        // Each subcategory is tagged with its parent's catID before caching. Null
                        // lists and null entries are skipped.
                        val subcategory = it?.copy(catId = category.catID)
                        subcategory?.let {
                            subcategories.add(subcategory)
                        }
                    }
                }
                dbRepository.insertSubcategories(subcategories)

                ckP?.let {
                    dataStoreManager.updateCkPoints(it)
                }

                val elapsed = System.currentTimeMillis() - start
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
