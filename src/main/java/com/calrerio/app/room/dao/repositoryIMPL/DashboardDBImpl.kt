/*
 * Implements DashboardDB as a thin singleton layer over CalreRioDao, and most methods forward
 * straight to a DAO call and return its Flow unchanged. Before the cart writers store a Product,
 * they reformat its four price fields with formatPrice. Cart update and delete also turn the
 * string product id into an Int for the DAO. The free menu reader alone builds its data in memory
 * instead of reading the database.
 */
package com.calrerio.app.room.dao.repositoryIMPL

import com.calrerio.app.CertMenu
import com.calrerio.app.FreeMenu
import com.calrerio.app.HomeMenu
import com.calrerio.app.PharmacyMenu
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Category
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.Subcategory
import com.calrerio.app.room.dao.CalreRioDao
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.ui.Menu
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Singleton
class DashboardDBImpl @Inject constructor(
    private val calreRioDao: CalreRioDao
) : DashboardDB {

    // ---------------- Banner ----------------
    override suspend fun insertBanners(banners: List<Banner>) {
        calreRioDao.refreshBanners(banners)
    }

    override fun getBanners(): Flow<List<Banner>> {
        return calreRioDao.getDbBanners()
    }

    // ---------------- Category ----------------
    override suspend fun insertCategories(categories: List<Category>) {
        calreRioDao.refreshCategories(categories)
    }

    override fun getCategories(): Flow<List<Category>> {
        return calreRioDao.getDbCategories()
    }

    // ---------------- Subcategory ----------------
    override suspend fun insertSubcategories(subcategories: List<Subcategory>) {
        calreRioDao.refreshSubCategories(subcategories)
    }

    override fun getSubCategories(categoryId: String): Flow<List<Subcategory>> {
        return calreRioDao.getSubCategories(categoryId)
    }

    override fun getAllSubCategories(): Flow<List<Subcategory>> {
        return calreRioDao.getAllSubCategories()
    }

    override fun getCategory(categoryId: String): Flow<Category?> {
        return calreRioDao.getCategory(categoryId)
    }

    /**
     * Never reads the DAO: it returns a Flow that emits the fixed list "1", "2", "3" once, so
     * insertMenu has no effect on what it returns.
     */
    override fun getFreeMenu1(): Flow<List<String>> {
        val categories = listOf(
            "1", "2", "3"
        )
        return flowOf(categories)
    }

    override suspend fun insertMenu(menu: Menu) {
        // A null section is stored as an empty list, so all four refresh calls run, in this order,
        // each with a non-null list.
        calreRioDao.refreshFreeMenu(menu.freeMenu ?: emptyList())
        calreRioDao.refreshCertMenus(menu.certMenu ?: emptyList())
        calreRioDao.refreshPharmacyMenu(menu.pharmacyMenu ?: emptyList())
        calreRioDao.refreshHomeMenu(menu.homeMenu ?: emptyList())
    }

    // ---------------- Menu ----------------
    override fun getPharmacyMenu2(): Flow<List<PharmacyMenu>?> {
        return calreRioDao.getPharmacyMenu()
    }

    override fun getCertificateMenu3(): Flow<List<CertMenu>> {
        return calreRioDao.getCertMenu()
    }

    override fun getFreePromos(): Flow<List<FreeMenu>> {
        return calreRioDao.getFreeMenu()
    }

    override fun getHomeMenu4(): Flow<List<HomeMenu>> {
        return calreRioDao.getHomeMenu()
    }


    //****************CART*************************

    override suspend fun insertCartProduct(prod: Product) {
        // Each price field is reformatted with formatPrice. A null field stays null because of the
        // safe call, and the other fields are copied as they are.
        val formattedProd = prod.copy(
            amount = prod.amount?.formatPrice(),
            discountedPrice = prod.discountedPrice?.formatPrice(),
            originalPrice = prod.originalPrice?.formatPrice(),
            price = prod.price?.formatPrice()
        )
        calreRioDao.insertCartProduct(formattedProd)
    }

    override suspend fun updateCartQty(prod: Product) {
        val formattedProd = prod.copy(
            amount = prod.amount?.formatPrice(),
            discountedPrice = prod.discountedPrice?.formatPrice(),
            originalPrice = prod.originalPrice?.formatPrice(),
            price = prod.price?.formatPrice()
        )
        calreRioDao.updateCartQty(
            prodID = formattedProd.prodID?.toIntOrNull() ?: -1,
            quantity = formattedProd.localCartQty ?: 1,
            amount = (formattedProd.amount?.toDoubleOrNull() ?: 0.0)
        )
    }

    override suspend fun deleteCartProduct(product: Product) {
        // Only the id is used here, so the product is not reformatted, and a missing or
        // non-numeric prodID is sent as -1, as in updateCartQty.
        calreRioDao.deleteCartProduct(product.prodID?.toIntOrNull() ?: -1)
    }

    override suspend fun updateCompleteCart(cartItem: List<Product>) {
        // Applies the same price formatting as insertCartProduct to every item before the whole
        // list goes to the DAO; an empty list is passed on as empty.
        val formattedCartItems = cartItem.map { it.copy(
            amount = it.amount?.formatPrice(),
            discountedPrice = it.discountedPrice?.formatPrice(),
            originalPrice = it.originalPrice?.formatPrice(),
            price = it.price?.formatPrice()
        ) }
        calreRioDao.updateCompleteCart(formattedCartItems)
    }

    override fun getCartList(): Flow<List<Product>> {
        return calreRioDao.getCartList()
    }

    override suspend fun deleteCart() {
        calreRioDao.deleteAllCart()
    }

    //for search record
    override suspend fun saveSearchRecord(query: String) {
        // The raw query becomes the single constructor argument of SearchedRecord, with no
        // trimming or empty check before the insert.
        val store = SearchedRecord(query)
        calreRioDao.insertSearchRecord(store)
    }

    override fun getSearchRecord(): Flow<List<SearchedRecord>> {
        return calreRioDao.getSearchRecord()
    }

    override suspend fun deleteSearchRecord() {
        calreRioDao.deleteSearchRecord()
    }
}
