/*
 * Declares the shop-side operations: banners and announcements, containers and categories with
 * their products, cart edits and checkout, prescription and payment-proof uploads, delivery
 * addresses, payment methods, saved cards and wallet or vault payments, orders, search, vouchers,
 * promo codes and points. Most methods are suspend functions returning Any?, and a few return a
 * Flow of product pages instead. Many calls take an order id as a String named soId or soID, and
 * the interface keeps no state between calls.
 */
package com.calrerio.app.repository

import androidx.paging.PagingData

import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException

import java.io.File

import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

import org.json.JSONException

@Singleton
interface HomeRepository {

    /**
     * Results are untyped, so each caller must cast the success value to the type it expects.
     */
    suspend fun getBanners() : Any?
    suspend fun getAnnouncements() : Any?
    suspend fun getAllContainers(): Any?
    suspend fun getContainerProducts(hcID: Int): Any?
    fun viewAllContainerProducts(hcID: Int, offSet: Int): Flow<Triple<Boolean, Int?, List<Product>?>>
    /**
     * getProductList just below is a suspend function that returns a Flow, so a caller must
     * suspend to obtain it and then collect it. viewAllContainerProducts, just above, returns the
     * same kind of Flow without suspending.
     */
    suspend fun getCategories() : Any?
    suspend fun getProductList(subCategoryId: Int, nextPageOffset: Int): Flow<Triple<Boolean, Int?, List<Product>?>>
    /**
     * The two getProducts overloads share a subcategory id. This one takes an explicit offset and
     * returns Any?, while the next returns a Flow of PagingData that the Paging library loads page
     * by page as it is collected.
     */
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getProducts(subCategoryId: Int, nextPageOffset: Int) : Any?
    fun getProducts(subCategoryId: Int): Flow<PagingData<Product>>
    /**
     * Cart methods pass product ids and quantities as Strings. updateCart has two overloads, one
     * with no arguments and one taking a product id and quantity, while deleteCartProduct takes a
     * whole Product.
     */
    suspend fun addProductCart(prodId: String): Any?
    suspend fun checkCartAvailability(): Any?
    suspend fun updateCart(): Any?
    suspend fun updateCart(prodId: String, qty: String): Any?
    suspend fun deleteCartProduct(product: Product): Any?
    suspend fun cartCheckOut(): Any?
    suspend fun uploadPrescriptions(soID: String, files: List<File>): Any?
    suspend fun removePrescription( soID: String, fileName: String,displayName: String): Any?
    suspend fun uploadPayment(soID: String, file: File,pmethodID: String, subPayMethodID: String): Any?
    suspend fun savePickup(soId: String, remarks: String): Any?
    suspend fun getPaymentMethods(soId: String,source: String ): Any?
    suspend fun walletPayment(soID: String): Any?
    suspend fun getDeliveryAddressList(): Any?
    suspend fun getPayMethodAccounts(pMethod: String): Any?
    suspend fun savePayment(soID: String, pmethodID: String, bringChange: String, subPayMethodID: String): Any?
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun saveDeliveryAddress(address: AddAddressRequest): Any?
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun removeAddress(addressId: String): Any?
    suspend fun getMyOrdersList() : Any?
    suspend fun activeOrdersCount() : Any?
    suspend fun cancelOrder(soId: String) : Any?
    suspend fun addMoreItems(soId : String) : Any?
    suspend fun reOrder(soId: String) : Any?
    suspend fun privacyPolicy() : Any?
    suspend fun getCards() : Any?
    suspend fun getMenu() : Any?
    suspend fun version() : Any?
    suspend fun removeCard(cardID: String): Any?
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getSearchSuggestion(quickSearch : String) : Any?
    suspend fun getProductSuggestions(prodId : String) : Any?
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getSearchList(quickSearch : String) : Any?
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun updateDefaultLocation( cityId : String, barangayId : String) : Any?
    suspend fun viewMyOrderDetails(soID: String): Any?
    suspend fun viewPaymentProof(paymentID: String) : Any?

    suspend fun availabilityApply() : Any?
    suspend fun mayaApiDetails(): Any?

    suspend fun applyGiftCardVoucher(soId: String, voucherCode: String) : Any?
    suspend fun removeGiftCardVoucher(soId: String, voucherCode: String) : Any?

    suspend fun applyPromoCode(soId: String, promoCode: String) : Any?
    suspend fun removePromoCode(soId: String, promoCode: String) : Any?

    suspend fun getCurrentCkPoints() : Any?
    suspend fun myCalreRioPoints(type: String) : Any?

    suspend fun applyCKPoints(soId : String, soNo : String, ckpRedeemed : String ) : Any?
    suspend fun removeCKPoints(soId : String, soNo : String, ckpRedeemed : String) : Any?

    suspend fun notify(prodId : String) : Any?

    suspend fun vaultPaymentFromSavedCard(soID: String, cardID : String) : Any?
    suspend fun vaultPayment(saveCard: Boolean, soID: String, cardHolderFname: String, cardHolderLname: String, mayaPaymentToken: String): Any?

    suspend fun viewOrderDetails(soID: String) : Any?

}
