/*
 * Room data access for the locally stored menus, banners, categories, subcategories, cart products
 * and search records. Inserts overwrite rows whose primary key already exists, reads return Flows
 * that emit the current table contents and emit again after that table changes, and deletes clear
 * a whole table or one cart row. Each refresh method and updateCompleteCart runs a clear followed
 * by a bulk insert inside one transaction, so the two steps commit together.
 */
package com.calrerio.app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.calrerio.app.CertMenu
import com.calrerio.app.FreeMenu
import com.calrerio.app.HomeMenu
import com.calrerio.app.PharmacyMenu
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Category
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.Subcategory
import kotlinx.coroutines.flow.Flow

@Dao
interface CalreRioDao {
    /**
     * With REPLACE, a row whose primary key matches an existing row overwrites it instead of
     * aborting the insert; the same applies to every insert below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHomeMenus(menuItems: List<HomeMenu>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPharmacyMenus(menuItems: List<PharmacyMenu>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCertMenus(menuItems: List<CertMenu>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFreeMenus(menuItems: List<FreeMenu>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanners(list: List<Banner>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<Category>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubCategories(categories: List<Subcategory>)

    /**
     * Adds or overwrites one cart product, while insertCart writes a whole list in one call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCartProduct(cartItem: Product)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCart(productList: List<Product>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchRecord(record: SearchedRecord)

    /**
     * Each read is observable: collectors get the full table now and again after each committed
     * change to it.
     */
    @Query("SELECT * FROM home_menu_items")
    fun getHomeMenu(): Flow<List<HomeMenu>>

    @Query("SELECT * FROM pharmacy_menu_items")
    fun getPharmacyMenu(): Flow<List<PharmacyMenu>>

    @Query("SELECT * FROM cert_menu_items")
    fun getCertMenu(): Flow<List<CertMenu>>

    @Query("SELECT * FROM free_menu_items")
    fun getFreeMenu(): Flow<List<FreeMenu>>

    @Query("SELECT * FROM banner_items")
    fun getDbBanners(): Flow<List<Banner>>

    @Query("SELECT * FROM category_items")
    fun getDbCategories(): Flow<List<Category>>

    /**
     * A single-object query takes the first matching row, so duplicate categoryId values yield
     * only one Category.
     */
    @Query("SELECT * FROM category_items WHERE categoryId = :categoryId")
    fun getCategory(categoryId: String): Flow<Category>

    @Query("SELECT * FROM subcategory_items")
    fun getAllSubCategories(): Flow<List<Subcategory>>

    @Query("SELECT * FROM subcategory_items WHERE categoryId = :categoryId")
    fun getSubCategories(categoryId:String):Flow<List<Subcategory>>

    @Query("SELECT * FROM cart_items")
    fun getCartList(): Flow<List<Product>>

    @Query("SELECT * FROM search_records")
    fun getSearchRecord(): Flow<List<SearchedRecord>>

    @Query("DELETE FROM home_menu_items")
    suspend fun deleteHomeMenu()

    @Query("DELETE FROM pharmacy_menu_items")
    suspend fun deletePharmacyMenu()

    @Query("DELETE FROM cert_menu_items")
    suspend fun deleteCertMenu()

    @Query("DELETE FROM free_menu_items")
    suspend fun deleteFreeMenu()

    @Query("DELETE FROM banner_items")
    suspend fun deleteBanners()

    @Query("DELETE FROM category_items")
    suspend fun deleteCategories()

    @Query("DELETE FROM subcategory_items")
    suspend fun deleteSubCategories()

    /**
     * Matches on d_id, the same column updateCartQty uses to find the row.
     */
    @Query("DELETE FROM cart_items WHERE d_id = :prodID")
    suspend fun deleteCartProduct(prodID:Int)

    /**
     * Not a suspend function, so it runs synchronously on the caller's thread, and Room rejects
     * that on the main thread unless the database allows it; qty and amt are both stored exactly
     * as passed, with no amount computed here.
     */
    @Query("UPDATE cart_items SET qty = :quantity, amt = :amount WHERE d_id = :prodID")
    fun updateCartQty(prodID: Int,quantity:Int,amount:Double)

    @Query("DELETE FROM cart_items")
    suspend fun deleteAllCart()

    @Query("DELETE FROM search_records")
    suspend fun deleteSearchRecord()


    /**
     * Deleting first removes rows whose keys are missing from the new list; if the insert throws,
     * the transaction rolls back and the old rows remain. An empty list leaves the table empty.
     */
    @Transaction
    suspend fun refreshHomeMenu(menuItems: List<HomeMenu>) {
        deleteHomeMenu()
        insertHomeMenus(menuItems)
    }

    @Transaction
    suspend fun refreshPharmacyMenu(menuItems: List<PharmacyMenu>) {
        deletePharmacyMenu()
        insertPharmacyMenus(menuItems)
    }

    @Transaction
    suspend fun refreshCertMenus(menuItems: List<CertMenu>) {
        deleteCertMenu()
        insertCertMenus(menuItems)
    }

    @Transaction
    suspend fun refreshFreeMenu(menuItems: List<FreeMenu>) {
        deleteFreeMenu()
        insertFreeMenus(menuItems)
    }

    @Transaction
    suspend fun refreshBanners(menuItems: List<Banner>) {
        deleteBanners()
        insertBanners(menuItems)
    }

    @Transaction
    suspend fun refreshCategories(menuItems: List<Category>) {
        deleteCategories()
        insertCategories(menuItems)
    }

    @Transaction
    suspend fun refreshSubCategories(menuItems: List<Subcategory>) {
        deleteSubCategories()
        insertSubCategories(menuItems)
    }

    /**
     * Replaces the entire cart in the same way: every row not in productList is gone afterwards.
     */
    @Transaction
    suspend fun updateCompleteCart(productList: List<Product>) {
        deleteAllCart()
        insertCart(productList)
    }
}
