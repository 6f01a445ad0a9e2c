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
     * Results are star-projected, so each caller must cast the success value to the type it
     * expects.
     */
    suspend fun getBanners() : Result<*>
    suspend fun getAnnouncements() : Result<*>
    suspend fun getAllContainers(): Result<*>
    suspend fun getContainerProducts(hcID: Int): Result<*>
    /**
     * This is not suspend, unlike getProductList, so the Flow can be obtained outside a coroutine.
     */
    fun viewAllContainerProducts(hcID: Int, offSet: Int): Flow<Triple<Boolean, Int, List<Product>>>
    suspend fun getCategories() : Result<*>
    suspend fun getProductList(subCategoryId: Int, nextPageOffset: Int): Flow<Triple<Boolean, Int, MutableList<Product>>>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getProducts(subCategoryId: Int, nextPageOffset: Int) : Result<*>
    /**
     * This overload takes no offset; paging is left to the returned PagingData stream.
     */
    fun getProducts(subCategoryId: Int): Flow<PagingData<Product>>
    suspend fun addProductCart(prodId: String): Result<*>
    suspend fun checkCartAvailability(): Result<*>
    suspend fun updateCart(): Result<*>
    /**
     * This overload takes a product id and a quantity, both as Strings. The no-argument updateCart
     * takes neither.
     */
    suspend fun updateCart(prodId: String, qty: String): Result<*>
    /**
     * This takes the whole Product, unlike the other cart calls, which take an id.
     */
    suspend fun deleteCartProduct(product: Product): Result<*>
    suspend fun cartCheckOut(): Result<*>
    suspend fun uploadPrescriptions(soID: String, files: List<File>): Result<*>
    suspend fun removePrescription( soID: String, fileName: String,displayName: String): Result<*>
    suspend fun uploadPayment(soID: String, file: File,pmethodID: String, subPayMethodID: String): Result<*>
    suspend fun savePickup(soId: String, remarks: String): Result<*>
    suspend fun getPaymentMethods(soId: String,source: String ): Result<*>
    suspend fun walletPayment(soID: String): Result<*>
    suspend fun getDeliveryAddressList(): Result<*>
    suspend fun getPayMethodAccounts(pMethod: String): Result<*>
    suspend fun savePayment(soID: String, pmethodID: String, bringChange: String, subPayMethodID: String): Result<*>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun saveDeliveryAddress(address: AddAddressRequest): Result<*>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun removeAddress(addressId: String): Result<*>
    suspend fun getMyOrdersList() : Result<*>
    suspend fun activeOrdersCount() : Result<*>
    suspend fun cancelOrder(soId: String) : Result<*>
    suspend fun addMoreItems(soId : String) : Result<*>
    suspend fun reOrder(soId: String) : Result<*>
    suspend fun privacyPolicy() : Result<*>
    suspend fun getCards() : Result<*>
    suspend fun getMenu() : Result<*>
    suspend fun version() : Result<*>
    suspend fun removeCard(cardID: String): Result<*>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getSearchSuggestion(quickSearch : String) : Result<*>
    suspend fun getProductSuggestions(prodId : String) : Result<*>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun getSearchList(quickSearch : String) : Result<*>
    @Throws(ApiValidationErrorException::class, UnAuthorizedAccessException::class, HttpException::class, JSONException::class)
    suspend fun updateDefaultLocation( cityId : String, barangayId : String) : Result<*>
    suspend fun viewMyOrderDetails(soID: String): Result<*>
    suspend fun viewPaymentProof(paymentID: String) : Result<*>

    suspend fun availabilityApply() : Result<*>
    suspend fun mayaApiDetails(): Result<*>

    suspend fun applyGiftCardVoucher(soId: String, voucherCode: String) : Result<*>
    suspend fun removeGiftCardVoucher(soId: String, voucherCode: String) : Result<*>

    suspend fun applyPromoCode(soId: String, promoCode: String) : Result<*>
    suspend fun removePromoCode(soId: String, promoCode: String) : Result<*>

    suspend fun getCurrentCkPoints() :Result<*>
    suspend fun myCalreRioPoints(type: String) :Result<*>

    /**
     * The redeemed points are passed as a String, like the order ids.
     */
    suspend fun applyCKPoints(soId : String, soNo : String, ckpRedeemed : String ) : Result<*>
    suspend fun removeCKPoints(soId : String, soNo : String, ckpRedeemed : String) : Result<*>

    suspend fun notify(prodId : String) : Result<*>

    /**
     * This pays with a stored card by cardID. vaultPayment instead takes a new token plus a
     * saveCard flag.
     */
    suspend fun vaultPaymentFromSavedCard(soID: String, cardID : String) : Result<*>
    suspend fun vaultPayment(saveCard: Boolean, soID: String, cardHolderFname: String, cardHolderLname: String, mayaPaymentToken: String): Result<*>

    suspend fun viewOrderDetails(soID: String) : Result<*>

}
