/*
 * Declares the local storage behind the dashboard: suspend writers for banners, categories,
 * subcategories, menus, cart products and search records, and readers that return Kotlin Flows for
 * callers to collect. A reader sees new data only after the matching insert or refresh has run.
 */
package com.calrerio.app.room.dao.repository

import com.calrerio.app.CertMenu
import com.calrerio.app.FreeMenu
import com.calrerio.app.HomeMenu
import com.calrerio.app.PharmacyMenu
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Category
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.Subcategory
import com.calrerio.app.ui.Menu
import kotlinx.coroutines.flow.Flow

interface DashboardDB {
    suspend fun insertBanners(banners: List<Banner>)
    suspend fun insertCategories(categories: List<Category>)
    suspend fun insertSubcategories(subcategories: List<Subcategory>)
    /**
     * Takes one Menu and stores its free, certificate, pharmacy and home sections in one call.
     */
    suspend fun insertMenu(menu: Menu)

    fun getBanners(): Flow<List<Banner>>
    fun getCategories(): Flow<List<Category>>
    fun getSubCategories(categoryId: String): Flow<List<Subcategory>>
    fun getAllSubCategories(): Flow<List<Subcategory>>
    fun getCategory(categoryId: String): Flow<Category?>
    fun getFreeMenu1(): Flow<List<String>>
    /**
     * This is the only reader whose list is nullable, so collectors must handle null as well as an
     * empty list.
     */
    fun getPharmacyMenu2(): Flow<List<PharmacyMenu>?>
    fun getCertificateMenu3(): Flow<List<CertMenu>>
    fun getFreePromos(): Flow<List<FreeMenu>>
    fun getHomeMenu4(): Flow<List<HomeMenu>>


    //cart
    suspend fun insertCartProduct(prod: Product)
    suspend fun updateCartQty(prod: Product)
    suspend fun deleteCartProduct(product: Product)
    suspend fun updateCompleteCart(cartItem: List<Product>)
    fun getCartList(): Flow<List<Product>>
    suspend fun deleteCart()

    //for record
    suspend fun saveSearchRecord(query: String)
    fun getSearchRecord(): Flow<List<SearchedRecord>>
    suspend fun deleteSearchRecord()

}
