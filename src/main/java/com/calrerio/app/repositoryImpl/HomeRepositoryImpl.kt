/*
 * Implements HomeRepository by sending each request through HomeService and turning the Ktor
 * HttpResponse into a typed result. Most methods test the status first. A 2xx decodes the
 * BaseResponse or PagingBaseResponse wrapper and returns its data, 401 throws
 * UnAuthorizedAccessException, 402 and 422 throw ApiValidationErrorException with the body's
 * message field or a generic text, and any other status throws HttpException. Most calls run
 * inside networkHandler.safeApiCall, but five check networkHandler.isConnected() themselves and
 * hand back an HttpException as a value when it is false. The two paging flows copy cart
 * quantities from DashboardDB onto the fetched products, and the private parseBody and
 * handleResponse helpers hold the same status mapping.
 */
package com.calrerio.app.repositoryImpl

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.PagingBaseResponse
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.data.MyCKPointsResponse
import com.calrerio.app.data.PayMethods
import com.calrerio.app.data.SalesOrderDetails
import com.calrerio.app.model.ActiveOrders
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.model.AnnouncementResponse
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Card
import com.calrerio.app.model.Category
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.CkPoints
import com.calrerio.app.model.Containers
import com.calrerio.app.model.GetKartResponse
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.MayaDetailsResponse
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.model.PrivacyPolicy
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.model.PromoCode
import com.calrerio.app.model.SearchProductItem
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.ui.Menu
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.util.reflect.typeInfo
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

/**
 * Repository for the home screen data: banners, announcements, categories
 * and the menu, each read from the home service through the network handler.
 */
class HomeRepositoryImpl @Inject constructor(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService,
    private val dbRepository: DashboardDB
) : HomeRepository {

    /**
     * Returns the data list of the banner response, or whatever safeApiCall yields for this block.
     * The status is tested before any decoding, so an error payload is never read as
     * BaseResponse<List<Banner>?>. A 2xx whose data field is null returns null, not an empty list.
     */
    override suspend fun getBanners(): List<@JvmSuppressWildcards Banner>? {
        return networkHandler.safeApiCall {
            val response = homeService.getBanners()
            // Any value outside 200..299 enters the mapping. A 201 skips it, while 403, 404 or 500
            // all fall to the else branch and throw HttpException("Network Error").
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        // The body is read as text only for 402 or 422. For a body of
                        // {"message":"Out of stock"}, the thrown exception carries Out of stock.
                        val errorMessage = response.bodyAsText()
                        if (errorMessage.isNotEmpty()) {
                            // The JSONObject constructor throws JSONException when the text is not
                            // a JSON object, such as an HTML error page, so that exception leaves
                            // the block in place of the validation one.
                            val jsonObject = JSONObject(errorMessage)
                            val messageText =
                                if (jsonObject.has("message")) {
                                    val message = jsonObject.optString("message")
                                    // The server's message is also printed to standard output
                                    // before it becomes the exception text.
                                    println("Got this error :: $message")
                                    message
                                } else {
                                    "An unexpected error occurred!"
                                }
                            // Throws whether or not the key was present. A body of {} still
                            // throws, with the generic text.
                            throw ApiValidationErrorException(messageText)
                        }
                        // Reached only when the 402 or 422 body is empty, because the non-empty
                        // path always throws just above.
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // response.call.body<T>() decodes the same way as response.body<T>(). The full generic
            // type is what makes the JSON data field decode as a list of Banner.
            val receivedResponse = response.call.body<BaseResponse<List<Banner>?>>()
            receivedResponse.data
        }
    }

    /**
     * Same status mapping as getBanners, but data is a single AnnouncementResponse object rather
     * than a list. A null data field yields null.
     */
    override suspend fun getAnnouncements(): AnnouncementResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.getAnnouncements()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    // 402 and 422 share one branch, so the exception type does not tell the caller
                    // which of the two the server sent.
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorMessage = response.bodyAsText()
                        if (errorMessage.isNotEmpty()) {
                            val jsonObject = JSONObject(errorMessage)
                            val messageText =
                                if (jsonObject.has("message")) {
                                    val message = jsonObject.optString("message")
                                    println("Got this error :: $message")
                                    message
                                } else {
                                    "An unexpected error occurred!"
                                }
                            throw ApiValidationErrorException(messageText)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // Only data is returned, and every other field of the BaseResponse wrapper is dropped.
            val receivedResponse = response.call.body<BaseResponse<AnnouncementResponse?>>()
            receivedResponse.data
        }
    }

    /**
     * Fetches the category list with the same mapping as getBanners. An empty JSON array in data
     * gives an empty list, while a null data field gives null.
     */
    override suspend fun getCategories(): List<@JvmSuppressWildcards Category>? {
        return networkHandler.safeApiCall {
            val response = homeService.getCategories()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorMessage = response.bodyAsText()
                        if (errorMessage.isNotEmpty()) {
                            val jsonObject = JSONObject(errorMessage)
                            val messageText =
                                if (jsonObject.has("message")) {
                                    val message = jsonObject.optString("message")
                                    println("Got this error :: $message")
                                    message
                                } else {
                                    "An unexpected error occurred!"
                                }
                            throw ApiValidationErrorException(messageText)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            val receivedResponse = response.call.body<BaseResponse<List<Category>?>>()
            receivedResponse.data
        }
    }

    /**
     * Decodes data as a single Menu. A 401 throws UnAuthorizedAccessException before the body is
     * read at all.
     */
    override suspend fun getMenu(): Menu? {
        return networkHandler.safeApiCall {
            val response = homeService.getMenu()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorMessage = response.bodyAsText()
                        if (errorMessage.isNotEmpty()) {
                            val jsonObject = JSONObject(errorMessage)
                            val messageText =
                                if (jsonObject.has("message")) {
                                    val message = jsonObject.optString("message")
                                    println("Got this error :: $message")
                                    message
                                } else {
                                    "An unexpected error occurred!"
                                }
                            throw ApiValidationErrorException(messageText)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // Menu is decoded only after the status check has passed, so this line runs for 2xx
            // statuses alone.
            val receivedResponse = response.call.body<BaseResponse<Menu?>>()
            receivedResponse.data
        }
    }

    /**
     * Returns a Paging 3 stream of product pages for one sub-category. It makes no request itself;
     * loading happens only when the returned flow is collected. It also has no status mapping or
     * cart merge, unlike the getProductList flow.
     */
    override fun getProducts(subCategoryId: Int): Flow<PagingData<Product>> {
        // pagingSourceFactory builds a new RepositoryDataSource, always with this subCategoryId,
        // each time the previous source is invalidated. pageSize = 1 sets the load size, and
        // initialLoadSize defaults to three times that, so the first load asks for 3.
        return Pager(
            config = PagingConfig(pageSize = 1),
            pagingSourceFactory = { RepositoryDataSource(homeService, subCategoryId) }
        ).flow
    }

    /**
     * Loads one page of a home container's products at offSet and emits one Triple of (hasNext,
     * last offset, products) with cart quantities applied. The flow is cold, so each collection
     * repeats both the request and the cart lookup.
     */
    override fun viewAllContainerProducts(
        hcID: Int,
        offSet: Int
    ): Flow<Triple<Boolean, Int?, List<Product>?>> {
        // Every failure inside the try becomes the fallback emission, so collectors never see an
        // exception from this flow body.
        return  flow {
            try {
                val requestResult = homeService.getContainerProducts(hcID, offSet)
                if (requestResult.status.value !in 200..299) {
                    // Unauthorized is in this list, so a 401 here takes the message path and
                    // throws ApiValidationErrorException instead of UnAuthorizedAccessException.
                    // Both end in the catch below anyway.
                    if (requestResult.status in listOf(
                            HttpStatusCode.Unauthorized,
                            HttpStatusCode.PaymentRequired,
                            HttpStatusCode.UnprocessableEntity
                        ))
                    {
                        // Reading the body as text happens only for the three listed statuses.
                        // Every other non-2xx goes straight to HttpException.
                        val responseBody = requestResult.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (responseBody.isNotEmpty())
                        {
                            val jsonObject = JSONObject(responseBody)
                            val errorMessage = when{
                                jsonObject.has("message") ->{
                                    val messageObject = jsonObject.optString("message")
                                    println("Got this error :: $messageObject")
                                    messageObject
                                }
                                else -> "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else
                    {
                        // Covers every non-2xx status not in the list above, for example 404 or
                        // 503.
                        throw HttpException("Network Error")
                    }
                }
                // Comparing with == true turns a null hasNext into false. A response without the
                // flag is reported as having no next page.
                val hasNext = requestResult.body<PagingBaseResponse<List<Product>?>>().hasNext == true
                // last_offset may be null, and it stays null in the triple, which is why the
                // second type parameter is Int?.
                val last_offset = requestResult.body<PagingBaseResponse<List<Product>?>>().last_offset
                // data may be null or empty. Both cases skip the cart merge below and are emitted
                // as they are.
                val data = requestResult.body<PagingBaseResponse<List<Product>?>>().data
                val tripleValues = Triple(hasNext, last_offset, data)

                // firstOrNull takes only the first emission of the DB cart flow, or null if the
                // flow completes without one. The cart is therefore read once per collection and
                // not observed afterwards.
                val dbItemList = dbRepository.getCartList().firstOrNull()

                // Both lists must be non-empty. With an empty cart, products keep whatever
                // localCartQty they were decoded with instead of being reset to 0.
                if (!tripleValues.third.isNullOrEmpty() && !dbItemList.isNullOrEmpty()) {
                    // associateBy keeps the last row for a repeated prodID. Example: cart rows A=2
                    // and C=1 with page products A and B give A a localCartQty of 2 and B a
                    // localCartQty of 0.
                    val dbItemMap = dbItemList.associateBy { it.prodID }
                    // Products are changed in place. The triple holds the same list, so the
                    // emitted value carries the new quantities without building a new triple.
                    tripleValues.third?.forEach { item ->
                        item.localCartQty = dbItemMap[item.prodID]?.localCartQty ?: 0
                    }
                }
                // On success exactly one value is emitted per collection.
                emit(tripleValues)
            }catch (e : Exception){
                // Reached by validation, HTTP, JSON, decode or DB exceptions alike. Collectors get
                // hasNext false, offset 0 and an empty, non-null list, and the cause is only
                // printed.
                emit(Triple(false, 0, emptyList()))
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    // Home repository calls that fetch containers, container products, product suggestions
    // and add a product to the cart.
    // Each call goes through networkHandler, checks the HTTP status, and unwraps the response body.
    // A 402 or 422 response with an empty body throws the generic validation message.
    override suspend fun getAllContainers(): List<Containers>? = networkHandler.safeApiCall {
        // Fetches all home containers. This method and the three after it use expression bodies,
        // so the value of the safeApiCall block is the return value directly.
        val response = homeService.getAllContainers()
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                // let hands the body text in as it, so emptiness is tested before any JSONObject
                // is built.
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                // run makes the parsed JSONObject the receiver. has and optString
                                // are therefore its methods, and the if expression becomes the
                                // message argument.
                                if (has("message"))
                                    // apply returns the string itself after printing it, so the
                                    // printed value and the thrown message are the same text.
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                    // Reached only for an empty 402 or 422 body, since the non-empty case has
                    // already thrown.
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> throw HttpException("Network Error")
            }
        }
        // Decodes with response.body directly. A null data field gives null.
        response.body<BaseResponse<List<Containers>?>>().data
    }

    /**
     * Returns the first page of a container's products, each stamped with the container id. It
     * applies no cart quantities, unlike viewAllContainerProducts.
     */
    override suspend fun getContainerProducts(hcID: Int): List<Product>? = networkHandler.safeApiCall {
        // The offset is fixed at 0 here, while viewAllContainerProducts takes its offset from the
        // caller.
        val response = homeService.getContainerProducts(hcID, 0)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> throw HttpException("Network Error")
            }
        }
        // Every returned product is copied with homeContainerId set to the requested hcID,
        // overwriting any value from the body. A null data stays null rather than becoming an empty list.
        response.body<BaseResponse<List<Product>?>>().data?.map {
            // copy builds new Product instances and leaves the decoded ones unchanged. For hcID 7,
            // every returned product has homeContainerId 7 whatever the server sent.
            it.copy(
                homeContainerId = hcID,
            )
        }
    }

    /**
     * prodId is passed as the named argument prodID. data is decoded as a single
     * ProductSuggestionsData object.
     */
    override suspend fun getProductSuggestions(prodId: String): ProductSuggestionsData? = networkHandler.safeApiCall {
        val response = homeService.getProductSuggestion(prodID = prodId)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> throw HttpException("Network Error")
            }
        }
        response.body<BaseResponse<ProductSuggestionsData?>>().data
    }

    /**
     * Adds a product to the server cart and returns the Product from data. Nothing here writes to
     * dbRepository, so the local cart list is left as it was.
     */
    override suspend fun addProductCart(prodId: String): Product? = networkHandler.safeApiCall {
        val response = homeService.addProductCart(prodId = prodId)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> throw HttpException("Network Error")
            }
        }
        // The returned Product is whatever the server put in data, which may be null on a 2xx.
        response.body<BaseResponse<Product?>>().data
    }

    /**
     * Sends prodId and qty, both as Strings and unchanged, and returns the updated Product. The
     * success case is tested first, so the if-else chain is itself the block's value: the first
     * branch yields data and every other branch throws.
     */
    override suspend fun updateCart(
        prodId: String,
        qty: String
    ): Product? =
        networkHandler.safeApiCall {
            val response =
                homeService.updateCart(prodId, qty)
            if (response.status.value in 200..299) {
                val baseResponse = response.body<BaseResponse<Product?>>()
                baseResponse.data
            } else if (response.status == HttpStatusCode.Unauthorized) {
                throw UnAuthorizedAccessException()
            } else if (response.status == HttpStatusCode.PaymentRequired ||
                response.status == HttpStatusCode.UnprocessableEntity
            ) {
                // Only 402 and 422 reach this body read. 401 has already thrown above, and every
                // other status falls to the final else.
                val body = response.bodyAsText()
                if (body.isNotEmpty()) {
                    val jsonObject = JSONObject(body)
                    val errorMsg =
                        if (jsonObject.has("message")) {
                            val e = jsonObject.optString("message")
                            println("Got this error :: $e")
                            e
                        } else {
                            "An unexpected error occurred!"
                        }
                    throw ApiValidationErrorException(errorMsg)
                } else {
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
            } else {
                // Any non-2xx other than 401, 402 and 422 ends here, for example 500.
                throw HttpException("Network Error")
            }
        }

    /**
     * Deletes one cart line by its prodID. The decoded body is returned as Any, with no
     * BaseResponse unwrapping, so callers must inspect or cast it themselves.
     */
    override suspend fun deleteCartProduct(product: Product): Any = networkHandler.safeApiCall {
        // A null prodID is sent as an empty string rather than stopping the call.
        val response =
            homeService.deleteCartProduct(product.prodID ?: "")
        if (response.status.value in 200..299) {
            // body<Any>() is non-nullable here, matching the declared return type Any.
            response.body<Any>()
        } else if (response.status == HttpStatusCode.Unauthorized) {
            throw UnAuthorizedAccessException()
        } else if (response.status == HttpStatusCode.PaymentRequired ||
            response.status == HttpStatusCode.UnprocessableEntity
        ) {
            val body = response.bodyAsText()
            if (body.isNotEmpty()) {
                val jsonObject = JSONObject(body)
                val errorMsg =
                    if (jsonObject.has("message")) {
                        val e = jsonObject.optString("message")
                        println("Got this error :: $e")
                        e
                    } else {
                        "An unexpected error occurred!"
                    }
                throw ApiValidationErrorException(errorMsg)
            } else {
                // An empty error body gets the generic validation message
                throw ApiValidationErrorException("An unexpected error occurred!")
            }
        } else {
            throw HttpException("Network Error")
        }
    }

    /**
     * This overload sends no change. It reads the whole cart with homeService.getCart and returns
     * the GetKartResponse from data.
     */
    override suspend fun updateCart(): GetKartResponse? =
        networkHandler.safeApiCall {
            val response =
                homeService.getCart()
            if (response.status.value in 200..299) {
                val baseResponse = response.body<BaseResponse<GetKartResponse?>>()
                baseResponse.data
            } else if (response.status == HttpStatusCode.Unauthorized) {
                throw UnAuthorizedAccessException()
            } else if (response.status == HttpStatusCode.PaymentRequired ||
                response.status == HttpStatusCode.UnprocessableEntity
            ) {
                val body = response.bodyAsText()
                if (body.isNotEmpty()) {
                    val jsonObject = JSONObject(body)
                    val errorMsg =
                        if (jsonObject.has("message")) {
                            val e = jsonObject.optString("message")
                            println("Got this error :: $e")
                            e
                        } else {
                            "An unexpected error occurred!"
                        }
                    throw ApiValidationErrorException(errorMsg)
                } else {
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
            } else {
                throw HttpException("Network Error")
            }
        }

    /**
     * Three outcomes share the Any? type: a List<String> or null from data, a thrown exception for
     * error statuses, or an HttpException value. Callers tell them apart with is checks.
     */
    override suspend fun getSearchSuggestion(quickSearch: String): Any? {
        // The connectivity check stands in for safeApiCall here. The request is sent only when
        // isConnected() returns true, and exceptions thrown below reach the caller directly.
        if (networkHandler.isConnected()) {
            val response = homeService.getSearchSuggestion(quickSearch)
            if (response.status.value in 200..299) {
                // Suggestions are decoded as plain strings, unlike getSearchList, which decodes
                // SearchProductItem objects.
                val baseResponse = response.body<BaseResponse<List<String>?>>()
                return baseResponse.data
            } else if (response.status == HttpStatusCode.Unauthorized) {
                throw UnAuthorizedAccessException()
            } else if (response.status == HttpStatusCode.PaymentRequired ||
                response.status == HttpStatusCode.UnprocessableEntity
            ) {
                val body = response.bodyAsText()
                if (body.isNotEmpty()) {
                    val jsonObject = JSONObject(body)
                    val errorMsg =
                        if (jsonObject.has("message")) {
                            val e = jsonObject.optString("message")
                            println("Got this error :: $e")
                            e
                        } else {
                            "An unexpected error occurred!"
                        }
                    throw ApiValidationErrorException(errorMsg)
                } else {
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
            } else {
                throw HttpException("Network Error")
            }
        } else {
            // Offline: the error is returned, not thrown
            return HttpException("Network Error")
        }
    }

    /**
     * Full search for quickSearch, returning the SearchProductItem list from data. Like
     * getSearchSuggestion, it has no safeApiCall wrapper, so thrown exceptions go straight to the
     * caller, and offline it returns an HttpException value.
     */
    override suspend fun getSearchList(quickSearch: String): Any? {
        if (!networkHandler.isConnected()) { //Check internet connection
            return HttpException("Network Error")
        }
        val response = homeService.getSearchList(quickSearch)
        // Only non-2xx statuses enter here. 401 and any status other than 402 or 422 always throw.
        // 402 or 422 with an empty body throw the generic validation message.
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = response.bodyAsText()
                    // An empty error body throws the generic validation message
                    if (errorBody.isNotEmpty()) {
                        val jsonObject = JSONObject(errorBody)
                        val errorMessage: String
                        if (jsonObject.has("message")) {
                            errorMessage = jsonObject.optString("message")
                            println("Got this error :: $errorMessage")
                        } else {
                            errorMessage = "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
        // Reached only for a 2xx. The list is decoded from data and may be null.
        return response.body<BaseResponse<List<SearchProductItem>?>>().data
    }

    /**
     * The return type is inferred from safeApiCall and this block, and it must stay compatible
     * with the HomeRepository declaration it overrides. On a 2xx it yields the product list in
     * data.
     */
    override suspend fun checkCartAvailability() =
        networkHandler.safeApiCall {
            val response = homeService.checkCartAvailability()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (errorBody.isNotEmpty()) {
                            val jsonObject = JSONObject(errorBody)
                            val errorMessage: String
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // This is the block's result.
            response.body<BaseResponse<List<Product>?>>().data
        }

    /**
     * Runs the cart checkout request and yields the CheckoutResponse from data. As with
     * checkCartAvailability, the return type is inferred.
     */
    override suspend fun cartCheckOut() =
        networkHandler.safeApiCall {
            val response = homeService.cartCheckOut()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (errorBody.isNotEmpty()) {
                            val jsonObject = JSONObject(errorBody)
                            val errorMessage: String
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // A 2xx with a null data field gives null rather than an exception.
            response.body<BaseResponse<CheckoutResponse?>>().data
        }

    /**
     * Fetches the saved delivery addresses and yields the Address list from data, with the same
     * status mapping as cartCheckOut.
     */
    override suspend fun getDeliveryAddressList() =
        networkHandler.safeApiCall {
            val response = homeService.getDeliveryAddressList()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (errorBody.isNotEmpty()) {
                            val jsonObject = JSONObject(errorBody)
                            val errorMessage: String
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            response.body<BaseResponse<List<Address>?>>().data
        }

    // Repository calls that save a delivery address, update the default location,
    // remove an address and fetch the user's orders. Each call sends a request through
    // HomeService and turns error responses into exceptions.
    // Without a connection the HttpException is returned, not thrown.
    override suspend fun saveDeliveryAddress(address: AddAddressRequest): Any? {
        // The if-else is the return expression. The connected branch yields the saved Address from
        // data or throws, and the other branch yields an HttpException object.
        return if (networkHandler.isConnected()) {
            val response = homeService.saveDeliveryAddress(address)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.UnprocessableEntity, HttpStatusCode.PaymentRequired -> {
                        // Declared without a value. Both branches of the if below assign it before
                        // it is used.
                        var errorMessage: String
                        val apiFailureBody = response.bodyAsText()
                        if (apiFailureBody.isNotEmpty()) {
                            val jsonObject = JSONObject(apiFailureBody)
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Decodes BaseResponse<Address?> through response.call and keeps only data.
            response.call.body<BaseResponse<Address?>>().data
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * cityId and barangayId are sent exactly as given. The same three outcomes as
     * saveDeliveryAddress apply: a value, a thrown exception or a returned HttpException.
     */
    override suspend fun updateDefaultLocation(
        cityId: String,
        barangayId: String
    ): Any? {
        return if (networkHandler.isConnected()) {
            val response = homeService.updateDefaultLocation(cityId, barangayId)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.UnprocessableEntity, HttpStatusCode.PaymentRequired -> {
                        var errorMessage: String
                        val apiFailureBody = response.bodyAsText()
                        if (apiFailureBody.isNotEmpty()) {
                            val jsonObject = JSONObject(apiFailureBody)
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // The body is decoded as Any? without the BaseResponse wrapper, unlike
            // saveDeliveryAddress.
            response.call.body<Any?>()
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * Same shape as updateDefaultLocation. On a 2xx the raw body, decoded as Any?, is returned
     * without reading a data field.
     */
    override suspend fun removeAddress(addressId: String): Any? {
        return if (networkHandler.isConnected()) {
            val response = homeService.removeAddress(addressId)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.UnprocessableEntity, HttpStatusCode.PaymentRequired -> {
                        var errorMessage: String
                        val apiFailureBody = response.bodyAsText()
                        if (apiFailureBody.isNotEmpty()) {
                            val jsonObject = JSONObject(apiFailureBody)
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            response.call.body<Any?>()
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * Fetches the order history in a safeApiCall block with an inferred return type.
     */
    override suspend fun getMyOrdersList() = networkHandler.safeApiCall {
        val response = homeService.getMyOrdersList()
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.UnprocessableEntity, HttpStatusCode.PaymentRequired -> {
                    var errorMessage: String
                    val apiFailureBody = response.bodyAsText()
                    if (apiFailureBody.isNotEmpty()) {
                        val jsonObject = JSONObject(apiFailureBody)
                        if (jsonObject.has("message")) {
                            errorMessage = jsonObject.optString("message")
                            println("Got this error :: $errorMessage")
                        } else {
                            errorMessage = "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
        // Only the data field is returned.
        response.call.body<BaseResponse<OrdersHistory?>>().data
    }

    /**
     * Serves product pages from HomeService, with quantities taken from the cart in DashboardDB. The
     * flow variant runs its network and DB work on Dispatchers.IO.
     */
    // Emits Triple(hasNext, lastOffset, products) for paginated product lists
    override suspend fun getProductList(
        subCategoryId: Int,
        nextPageOffset: Int
    ): Flow<Triple<Boolean, Int?, List<Product>?>> = flow {
        // The network request, body decode and DB read all sit inside this try, so any failure
        // among them becomes the fallback emission.
        try {
            val response = homeService.getProducts(subCategoryId, nextPageOffset)

            if (response.status.value !in 200..299) {
                when (response.status) {
                    // Here 401 is grouped with 402 and 422, so an unauthorized response throws
                    // ApiValidationErrorException with the body's message. getProducts below
                    // throws UnAuthorizedAccessException for the same status.
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.Unauthorized,
                    HttpStatusCode.UnprocessableEntity -> {
                        // The body text is read only for the three listed statuses.
                        val text = response.bodyAsText()
                        if (text.isNotEmpty()) {
                            val jsonString = JSONObject(text)

                            val message =
                                if (jsonString.has("message"))
                                    jsonString.optString("message").also {
                                        println("Got this error :: $it")
                                    }
                                else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(message)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }

            // hasNext ?: false reports a missing flag as no next page. last_offset and data are
            // kept as they are, including null.
            val offsetToUse: Triple<Boolean, Int?, List<Product>?> =
                Triple(
                    response.call.body<PagingBaseResponse<List<Product>?>>().hasNext ?: false,
                    response.call.body<PagingBaseResponse<List<Product>?>>().last_offset,
                    response.call.body<PagingBaseResponse<List<Product>?>>().data
                )

            // Restore cart quantities from local DB
            val cartItems = dbRepository.getCartList().firstOrNull()
            // Example: page products A and B with cart rows A=4 give A a localCartQty of 4 and B a
            // localCartQty of 0. An empty page or an empty cart skips this merge.
            if (offsetToUse.third.isNullOrEmpty().not() && cartItems.isNullOrEmpty().not()) {
                // The condition above requires a non-empty cart list, which is also non-null, so
                // the !! cannot throw here.
                val qtyMap = cartItems!!.associateBy { it.prodID }
                offsetToUse.third?.forEach { product ->
                    product.localCartQty = qtyMap[product.prodID]?.localCartQty ?: 0
                }
            }

            emit(
                offsetToUse
            )

        } catch (e: Exception) {
            // Emits hasNext false, offset 0 and an empty list. The caller sees the same shape as a
            // real last page, and the error is only printed.
            emit(Triple(false, 0, emptyList()))
            e.printStackTrace()
        }
    }.flowOn(Dispatchers.IO)

    /**
     * A single page of a sub-category as a plain list, without paging flags or cart merge. There
     * is no safeApiCall wrapper, so every thrown exception reaches the caller.
     */
    override suspend fun getProducts(
        subCategoryId: Int,
        nextPageOffset: Int
    ): List<Product>? {
        val response = homeService.getProducts(subCategoryId, nextPageOffset)

        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }

                HttpStatusCode.PaymentRequired,
                HttpStatusCode.UnprocessableEntity -> {
                    val text = response.bodyAsText()
                    if (text.isNotEmpty()) {
                        val jsonString = JSONObject(text)

                        val message =
                            if (jsonString.has("message"))
                                jsonString.optString("message").also {
                                    println("Got this error :: $it")
                                }
                            else {
                                "An unexpected error occurred!"
                            }

                        throw ApiValidationErrorException(message)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
        }

        // Decodes BaseResponse, not PagingBaseResponse, so any hasNext or last_offset in the body
        // is ignored here.
        val data = response.call.body<BaseResponse<List<Product>?>>()
        return data.data
    }

    /**
     * Sends soId and promoCode to the service and returns the PromoCode from data. 401 throws
     * UnAuthorizedAccessException, and 402 or 422 carry the server's message.
     */
    override suspend fun applyPromoCode(
        soId: String,
        promoCode: String
    ): PromoCode? {
        return networkHandler.safeApiCall {
            val response =
                homeService.applyPromoCode(soId, promoCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse =
                response.body<BaseResponse<PromoCode?>>()
            // A 2xx with a null data field returns null.
            baseResponse.data
        }
    }

    /**
     * Mirror of applyPromoCode against homeService.removePromoCode. It takes the same soId and
     * promoCode and returns the PromoCode from data.
     */
    override suspend fun removePromoCode(soId: String, promoCode: String): PromoCode? {
        return networkHandler.safeApiCall {
            val response =
                homeService.removePromoCode(soId, promoCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse = response.body<BaseResponse<PromoCode?>>()
            baseResponse.data
        }
    }

    /**
     * Sends soId and voucherCode and returns the GiftVoucher from data, with the same status
     * mapping as the promo code calls.
     */
    override suspend fun applyGiftCardVoucher(
        soId: String,
        voucherCode: String
    ): GiftVoucher? {
        return networkHandler.safeApiCall {
            val response =
                homeService.applyGiftCardVoucher(soId, voucherCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse =
                response.body<BaseResponse<GiftVoucher?>>()
            baseResponse.data
        }
    }

    /**
     * Mirror of applyGiftCardVoucher against homeService.removeGiftCardVoucher, returning the
     * GiftVoucher from data.
     */
    override suspend fun removeGiftCardVoucher(
        soId: String,
        voucherCode: String
    ): GiftVoucher? {
        return networkHandler.safeApiCall {
            val response =
                homeService.removeGiftCardVoucher(soId, voucherCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse = response.body<BaseResponse<GiftVoucher?>>()
            baseResponse.data
        }
    }

    /**
     * soId, soNo and ckpRedeemed are forwarded unchanged as Strings, so any numeric formatting of
     * the points amount is up to the caller. Returns the CkPoints from data.
     */
    override suspend fun applyCKPoints(
        soId: String,
        soNo: String,
        ckpRedeemed: String
    ): CkPoints? =
        networkHandler.safeApiCall {
            val response = homeService.applyCKPoints(soId, soNo, ckpRedeemed)
            when {
                // The outer when has a single branch, for non-2xx statuses. A 2xx matches nothing
                // and falls through to the decode below.
                response.status.value !in 200..299 -> {
                    when (response.status) {
                        // 401 is matched first. The else holds an if that separates 402 and 422
                        // from every other status.
                        HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()

                        else -> if (response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity) {
                            // Extract the response body as text
                            val responseBodyText = response.bodyAsText()

                            // An empty body skips the JSON parse and throws the generic message
                            // below.
                            if (responseBodyText.isNotEmpty()) {
                                // Convert the response body text to a JSON object
                                val responseJson = JSONObject(responseBodyText)

                                // Check if the "message" key exists
                                val errorMessage = if (responseJson.has("message")) {
                                    val serverErrorMessage = responseJson.optString("message")
                                    println("Got this error :: $serverErrorMessage")
                                    serverErrorMessage
                                } else {
                                    "An unexpected error occurred!"
                                }
                                throw ApiValidationErrorException(errorMessage)
                            }
                            throw ApiValidationErrorException("An unexpected error occurred!")
                        } else {
                            throw HttpException("Network Error")
                        }

                    }
                }
            }

            // The declared type lets response.body() infer BaseResponse<CkPoints?> without an
            // explicit type argument.
            val baseResponse: BaseResponse<CkPoints?> = response.body()
            val list = baseResponse.data
            list
        }

    /**
     * Mirror of applyCKPoints against homeService.removeCKPoints, taking the same three String
     * arguments and returning the CkPoints from data.
     */
    override suspend fun removeCKPoints(
        soId: String,
        soNo: String,
        ckpRedeemed: String
    ): CkPoints? =
        networkHandler.safeApiCall {
            val response = homeService.removeCKPoints(soId, soNo, ckpRedeemed)
            when {
                response.status.value !in 200..299 -> {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()

                        else -> if (response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity) {
                            // Extract the response body as text
                            val responseBodyText = response.bodyAsText()

                            if (responseBodyText.isNotEmpty()) {
                                // Convert the response body text to a JSON object
                                val responseJson = JSONObject(responseBodyText)

                                // Check if the "message" key exists
                                val errorMessage = if (responseJson.has("message")) {
                                    val serverErrorMessage = responseJson.optString("message")
                                    println("Got this error :: $serverErrorMessage")
                                    serverErrorMessage
                                } else {
                                    "An unexpected error occurred!"
                                }
                                throw ApiValidationErrorException(errorMessage)
                            }
                            throw ApiValidationErrorException("An unexpected error occurred!")
                        } else {
                            throw HttpException("Network Error")
                        }

                    }
                }
            }

            val baseResponse: BaseResponse<CkPoints?> = response.body()
            val list = baseResponse.data
            list
        }

    /**
     * Requests the payment methods for soId and source and returns the PayMethods from data. The
     * status mapping is the same as applyCKPoints.
     */
    override suspend fun getPaymentMethods(soId: String, source: String): PayMethods? =
        networkHandler.safeApiCall {
            val response = homeService.getPaymentMethods(soId, source)
            when {
                response.status.value !in 200..299 -> {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()

                        else -> if (response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity) {
                            // Extract the response body as text
                            val responseBodyText = response.bodyAsText()

                            if (responseBodyText.isNotEmpty()) {
                                // Convert the response body text to a JSON object
                                val responseJson = JSONObject(responseBodyText)

                                // Check if the "message" key exists
                                val errorMessage = if (responseJson.has("message")) {
                                    val serverErrorMessage = responseJson.optString("message")
                                    println("Got this error :: $serverErrorMessage")
                                    serverErrorMessage
                                } else {
                                    "An unexpected error occurred!"
                                }
                                throw ApiValidationErrorException(errorMessage)
                            }
                            throw ApiValidationErrorException("An unexpected error occurred!")
                        } else {
                            throw HttpException("Network Error")
                        }

                    }
                }
            }

            // The declared type fixes the decode target as BaseResponse<PayMethods?>.
            val baseResponse: BaseResponse<PayMethods?> = response.body()
            val list = baseResponse.data
            list
        }

    /**
     * Looks up the accounts for one payment method, pMethod, and decodes them into the same
     * PayMethods type as getPaymentMethods.
     */
    override suspend fun getPayMethodAccounts(pMethod: String): PayMethods? =
        networkHandler.safeApiCall {
            val response = homeService.getPayMethodAccounts(pMethod)
            when {
                response.status.value !in 200..299 -> {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()

                        else -> if (response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity) {
                            // Extract the response body as text
                            val responseBodyText = response.bodyAsText()

                            if (responseBodyText.isNotEmpty()) {
                                // Convert the response body text to a JSON object
                                val responseJson = JSONObject(responseBodyText)

                                // Check if the "message" key exists
                                val errorMessage = if (responseJson.has("message")) {
                                    val serverErrorMessage = responseJson.optString("message")
                                    println("Got this error :: $serverErrorMessage")
                                    serverErrorMessage
                                } else {
                                    "An unexpected error occurred!"
                                }
                                throw ApiValidationErrorException(errorMessage)
                            }
                            throw ApiValidationErrorException("An unexpected error occurred!")
                        } else {
                            throw HttpException("Network Error")
                        }

                    }
                }
            }

            val baseResponse: BaseResponse<PayMethods?> = response.body()
            val list = baseResponse.data
            list
        }

    // A 402 or 422 response with an empty body throws the generic validation message.
    override suspend fun savePayment(
        soID: String,
        pmethodID: String,
        bringChange: String,
        subPayMethodID: String
    ): Any? {
        // Sends soID, pmethodID, bringChange and subPayMethodID unchanged. On a 2xx it returns the
        // raw body as Any?, with no data unwrapping.
        return networkHandler.safeApiCall {
            val response = homeService.savePayment(soID, pmethodID, bringChange, subPayMethodID)
            when {
                // when tests its branches in order. A 2xx returns at once, and the later branches
                // are checked only for error statuses.
                response.status.value in 200..299 -> response.body<Any?>()
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                // 402 and 422 have separate branches with the same handling. Both end in
                // ApiValidationErrorException, so a change to one should be mirrored in the other.
                response.status == HttpStatusCode.PaymentRequired -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                // Same handling as the 402 branch above, including the generic message for an
                // empty body.
                response.status == HttpStatusCode.UnprocessableEntity -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }
        }
    }

    /**
     * Fetches one sales order's details by soID. The when's 2xx branch yields data, and every
     * other branch throws.
     */
    override suspend fun viewOrderDetails(soID: String): SalesOrderDetails? {
        return networkHandler.safeApiCall {
            val response = homeService.viewOrderDetails(soID)
            when {
                // The decode happens only in this branch, so the when expression is the block's
                // value.
                response.status.value in 200..299 -> response.body<BaseResponse<SalesOrderDetails?>>().data
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                response.status == HttpStatusCode.UnprocessableEntity -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

    /**
     * Same shape as viewOrderDetails against homeService.viewMyOrderDetails, decoding a
     * ViewDetailsResponse from data.
     */
    override suspend fun viewMyOrderDetails(soID: String): ViewDetailsResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.viewMyOrderDetails(soID)
            when {
                response.status.value in 200..299 -> response.body<BaseResponse<ViewDetailsResponse?>>().data
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                response.status == HttpStatusCode.UnprocessableEntity -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

    /**
     * Sends type unchanged and returns the MyCKPointsResponse from data, with 402 and 422 handled
     * in separate matching branches.
     */
    override suspend fun myCalreRioPoints(type: String): MyCKPointsResponse? {
        return networkHandler.safeApiCall {
            val response =homeService.myCalreRioPoints(type)
            when {
                response.status.value in 200..299 -> response.body<BaseResponse<MyCKPointsResponse?>>().data
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                // An empty 422 body throws the generic validation message.
                response.status == HttpStatusCode.UnprocessableEntity -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(message)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

    /**
     * Matches on the numeric status. 401, 402 and 422 are written as Int literals instead of
     * HttpStatusCode constants, with the same mapping.
     */
    override suspend fun availabilityApply(): List<Product>? {
        return networkHandler.safeApiCall {
            val response =
                homeService.availabilityApply()
            // The status is checked before body() so an error payload is never parsed as a
            // BaseResponse.
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                // The 2xx branch above is empty, so execution falls out of the when and reaches
                // the decode below.
                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body throws the generic validation message
                    val responseBody = response.bodyAsText()
                    if (responseBody.isNotEmpty()) {
                        val jsonObject = JSONObject(responseBody)
                        val errorMessage: String = if (jsonObject.has("message")) {
                            val serverErrorMessage = jsonObject.optString("message")
                            println("Got this error :: $serverErrorMessage")
                            serverErrorMessage
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            // Returns the product list from data, or null when data is null.
            response.body<BaseResponse<List<Product>?>>().data
        }
    }

    /**
     * Same integer-status when as availabilityApply. On a 2xx it decodes a MayaDetailsResponse
     * from data.
     */
    override suspend fun mayaApiDetails(): MayaDetailsResponse? {
        return networkHandler.safeApiCall {
            val response =
                homeService.mayaApiDetails()
            // Only 200..299 leaves the when without throwing. For example, 404 and 500 both hit
            // the else branch.
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body throws the generic validation message
                    val responseBody = response.bodyAsText()
                    if (responseBody.isNotEmpty()) {
                        val jsonObject = JSONObject(responseBody)
                        val errorMessage: String = if (jsonObject.has("message")) {
                            val serverErrorMessage = jsonObject.optString("message")
                            println("Got this error :: $serverErrorMessage")
                            serverErrorMessage
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            response.body<BaseResponse<MayaDetailsResponse?>>().data
        }
    }

    /**
     * Returns the current points as a String taken from data, so any numeric parsing is left to
     * the caller.
     */
    override suspend fun getCurrentCkPoints(): String? {
        return networkHandler.safeApiCall {
            val response =
                homeService.getCurrentCkPoints()
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body throws the generic validation message
                    val responseBody = response.bodyAsText()
                    if (responseBody.isNotEmpty()) {
                        val jsonObject = JSONObject(responseBody)
                        val errorMessage: String = if (jsonObject.has("message")) {
                            val serverErrorMessage = jsonObject.optString("message")
                            println("Got this error :: $serverErrorMessage")
                            serverErrorMessage
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            // data is decoded as String?, so a JSON number in that field would have to decode as a
            // string for this to succeed.
            response.body<BaseResponse<String?>>().data
        }
    }

    /**
     * Sends the card holder names, the payment token and the save flag for soID, and returns the
     * VaultPaymentResponse from data.
     */
    override suspend fun vaultPayment(
        saveCard: Boolean,
        soID: String,
        cardHolderFname: String,
        cardHolderLname: String,
        mayaPaymentToken: String
    ): VaultPaymentResponse? {
        return networkHandler.safeApiCall {
            // saveCard is passed last to homeService.vaultPayment, after mayaPaymentToken,
            // although it comes first in this method's parameter list.
            val response =
                homeService.vaultPayment(
                    soID,
                    cardHolderFname,
                    cardHolderLname,
                    mayaPaymentToken,
                    saveCard
                )
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body throws the generic validation message
                    val responseBody = response.bodyAsText()
                    if (responseBody.isNotEmpty()) {
                        val jsonObject = JSONObject(responseBody)
                        val errorMessage: String = if (jsonObject.has("message")) {
                            val serverErrorMessage = jsonObject.optString("message")
                            println("Got this error :: $serverErrorMessage")
                            serverErrorMessage
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            response.body<BaseResponse<VaultPaymentResponse?>>().data
        }
    }

    // Each call goes through the network handler, checks the response status,
    // reports server-side validation errors and then reads the body into the
    // expected response type.
    override suspend fun vaultPaymentFromSavedCard(soID: String, cardID: String): VaultPaymentResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.vaultPaymentFromSavedCard(soID, cardID)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }

                    // The trailing comma after UnprocessableEntity is allowed in when conditions
                    // and changes nothing.
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity,
                    -> {
                        val errorBody = response.bodyAsText()
                        // An empty 402 or 422 body throws the generic validation message.
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage = if (json.has("message")) {
                                val msg = json.optString("message")
                                println("Got this error :: $msg")
                                msg
                            } else {
                                "An unexpected error occurred!"
                            }

                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            val baseResponse: BaseResponse<VaultPaymentResponse?> = response.body()
            // return@safeApiCall returns from the lambda only, not from vaultPaymentFromSavedCard.
            // The method then returns whatever safeApiCall yields.
            return@safeApiCall baseResponse.data
        }
    }

    /**
     * Starts a wallet payment for soID and returns the VaultPaymentResponse from data, with the
     * same mapping as vaultPaymentFromSavedCard.
     */
    override suspend fun walletPayment(soID: String): VaultPaymentResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.walletPayment(soID)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }

                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity,
                    -> {
                        val errorBody = response.bodyAsText()
                        // An empty body throws the generic validation message, the same as in
                        // vaultPaymentFromSavedCard.
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage = if (json.has("message")) {
                                val msg = json.optString("message")
                                println("Got this error :: $msg")
                                msg
                            } else {
                                "An unexpected error occurred!"
                            }

                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            val baseResponse: BaseResponse<VaultPaymentResponse?> = response.body()
            return@safeApiCall baseResponse.data
        }
    }

    /**
     * Fetches the saved cards and returns the Card list from data. A null data field gives null.
     */
    override suspend fun getCards(): List<Card>? {
        return networkHandler.safeApiCall {
            val response = homeService.getCards()
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }

                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity,
                    -> {
                        val errorBody = response.bodyAsText()
                        // An empty body throws the generic validation message, the same as in
                        // vaultPaymentFromSavedCard.
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage = if (json.has("message")) {
                                val msg = json.optString("message")
                                println("Got this error :: $msg")
                                msg
                            } else {
                                "An unexpected error occurred!"
                            }

                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            val baseResponse: BaseResponse<List<Card>?> = response.body()
            return@safeApiCall baseResponse.data
        }
    }

    /**
     * Removes one saved card by cardID. On a 2xx the raw body is returned as Any?, with no data
     * unwrapping.
     */
    override suspend fun removeCard(cardID: String): Any? {
        return networkHandler.safeApiCall {
            val response = homeService.removeCard(cardID)
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }

                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity,
                    -> {
                        val errorBody = response.bodyAsText()
                        // An empty body throws the generic validation message, the same as in
                        // vaultPaymentFromSavedCard.
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage = if (json.has("message")) {
                                val msg = json.optString("message")
                                println("Got this error :: $msg")
                                msg
                            } else {
                                "An unexpected error occurred!"
                            }

                            throw ApiValidationErrorException(errorMessage)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // The declared type Any? makes body() decode without a BaseResponse wrapper.
            val baseResponse: Any? = response.body()
            return@safeApiCall baseResponse
        }
    }

    // Reads the body on a 2xx status; otherwise maps 401 to UnAuthorizedAccessException,
    // 402/422 to ApiValidationErrorException, and anything else to HttpException.
    private suspend inline fun <reified T> HttpResponse.parseBody(): T {
        // reified T works only because the function is inline. It lets body<T>() decode into the
        // exact generic type, such as BaseResponse<Address?> for savePickup.
        if (status.value !in 200..299) {
            when (status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = bodyAsText()
                    if (errorBody.isNotEmpty()) {
                        val json = JSONObject(errorBody)
                        val serverErrorMessage = if (json.has("message")) {
                            val message = json.optString("message")
                            println("Got this error :: $message")
                            message
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(serverErrorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }
        }
        // Reached only for a 2xx, since every other status throws above.
        return body<T>()
    }

    override suspend fun cancelOrder(soId: String): Any? {
        // parseBody is called with Any?, so the whole decoded body comes back with no data
        // unwrapping.
        return networkHandler.safeApiCall { homeService.cancelOrder(soId).parseBody<Any?>() }
    }

    override suspend fun savePickup(soId: String, remarks: String): Address? {
        // remarks is forwarded as given. The Address comes from the data field of
        // BaseResponse<Address?>.
        return networkHandler.safeApiCall { homeService.savePickup(soId, remarks).parseBody<BaseResponse<Address?>>().data }
    }

    /**
     * The File is handed to homeService.uploadPayment as it is. This method neither opens nor
     * checks it, and returns the UploadPayment from data.
     */
    override suspend fun uploadPayment(
        soID: String,
        file: File,
        pmethodID: String,
        subPayMethodID: String
    ): UploadPayment? {
        return networkHandler.safeApiCall {
            homeService.uploadPayment(
                soID,
                file,
                pmethodID,
                subPayMethodID
            ).parseBody<BaseResponse<UploadPayment?>>().data
        }
    }

    override suspend fun reOrder(soId: String): Product? {
        // Sends soId and returns the Product from data through parseBody's status mapping.
        return networkHandler.safeApiCall { homeService.reOrder(soId).parseBody<BaseResponse<Product?>>().data }
    }

    /**
     * The when is used as a statement. Its branches either do nothing for a 2xx or throw, and the
     * decode after it is the block's value.
     */
    override suspend fun addMoreItems(soId: String): Product? =
        networkHandler.safeApiCall {
            val request = homeService.addMoreItems(soId)
            when {
                // The empty branch only lets a 2xx pass the when without matching the later
                // conditions.
                request.status.value in 200..299 -> {}
                request.status == HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                // One condition covers both 402 and 422, unlike savePayment, which splits them.
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    // An empty error body throws the generic validation message
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
            // Reached only for a 2xx. Only data is kept, and
            // the other BaseResponse fields are dropped.
            request.call.body<BaseResponse<Product?>>().data
        }
    /**
     * Same flow as addMoreItems.
     */
    override suspend fun notify(prodId: String): Product? =
        networkHandler.safeApiCall {
            // Sends prodId to homeService.notify. The result is decoded as a Product from data.
            val request = homeService.notify(prodId)
            when {
                request.status.value in 200..299 -> {}
                request.status == HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
            request.call.body<BaseResponse<Product?>>().data
        }
    /**
     * Fetches the payment proof for paymentID with the same when-as-statement shape as
     * addMoreItems, decoding a PaymentProof from data.
     */
    override suspend fun viewPaymentProof(paymentID: String): PaymentProof? =
        networkHandler.safeApiCall {
            val request = homeService.viewPaymentProof(paymentID)
            when {
                request.status.value in 200..299 -> {}
                request.status == HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
            request.call.body<BaseResponse<PaymentProof?>>().data
        }
    /**
     * Takes no arguments and returns the ActiveOrders value from data, with the same status
     * mapping as addMoreItems.
     */
    override suspend fun activeOrdersCount(): ActiveOrders? =
        networkHandler.safeApiCall {
            val request = homeService.activeOrdersCount()
            when {
                request.status.value in 200..299 -> {}
                request.status == HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
            request.call.body<BaseResponse<ActiveOrders?>>().data
        }

    /**
     * The inferred return type comes from handleResponse<VersionResponse>, which returns
     * VersionResponse? from data.
     */
    override suspend fun version() = networkHandler.safeApiCall {
        // handleResponse is inline, so the lambda body is copied into this coroutine block. It can
        // contain suspend calls even though its type is a plain () -> HttpResponse.
        handleResponse<VersionResponse> {
            homeService.version()
        }
    }


    /**
     * T is List<UploadPrescriptionResponse>, so the decode target is
     * BaseResponse<List<UploadPrescriptionResponse>?>. The file list goes to the service
     * unchanged.
     */
    override suspend fun uploadPrescriptions(soID: String, files: List<File>) =
        networkHandler.safeApiCall {
            handleResponse<List<UploadPrescriptionResponse>> {
                homeService.uploadPrescriptions(soID, files)
            }
        }

    /**
     * soID, fileName and displayName are forwarded as given. A single UploadPrescriptionResponse
     * is decoded from data.
     */
    override suspend fun removePrescription(soID: String, fileName: String, displayName: String) =
        networkHandler.safeApiCall {
            handleResponse<UploadPrescriptionResponse> {
                homeService.removePrescription(soID, fileName, displayName)
            }
        }

    /**
     * Decodes the PrivacyPolicy from data through the same helper as version.
     */
    override suspend fun privacyPolicy() = networkHandler.safeApiCall {
        handleResponse<PrivacyPolicy> {
            homeService.privacyPolicy()
        }
    }

    // Maps non-2xx responses to exceptions; 402/422 with a body carry a validation message.
    // Otherwise the body is decoded as BaseResponse<T?> and its data returned.
    private suspend inline fun <reified T> handleResponse(call: () -> HttpResponse): T? {
        // The request runs only here, inside the inline helper, so it executes within the caller's
        // safeApiCall block.
        val response = call()
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = response.bodyAsText()
                    // An empty 402/422 body throws the generic validation message.
                    if (errorBody.isNotEmpty()) {
                        val json = JSONObject(errorBody)
                        val serverErrorMessage: String
                        if (json.has("message")) {
                            serverErrorMessage = json.optString("message")
                            println("Got this error :: $serverErrorMessage")
                        } else {
                            serverErrorMessage = "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(serverErrorMessage)
                    }
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> throw HttpException("Network Error")
            }
        }
        // typeInfo<BaseResponse<T?>>() captures the full generic type, which reified T makes
        // available at runtime. bodyNullable returns an untyped value, which is cast back before
        // data is read; for version(), the target is BaseResponse<VersionResponse?>.
        return (response.call.bodyNullable(typeInfo<BaseResponse<T?>>()) as BaseResponse<T?>).data
    }

}
