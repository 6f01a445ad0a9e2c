package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.GetKartResponse
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

/**
 * Each call maps the HTTP status the same way: any 2xx is decoded as a success, 401 throws
 * UnAuthorizedAccessException, 402 and 422 carry a server message, and every other status throws
 * HttpException.
 */
class HomeRepositoryImpl constructor(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {
    /**
     * Sends the product id and quantity as strings and returns the updated product, or null when
     * the envelope has no data.
     */
    override suspend fun updateCart(
        prodId: String,
        qty: String
    ): Product? =
        networkHandler.safeApiCall {
            val response =
                homeService.updateCart(prodId, qty)
            // Any status from 200 to 299 counts as success, not only 200.
            if (response.status.value in 200..299) {
                val baseResponse = response.body<BaseResponse<Product?>>()
                baseResponse.data
            } else if (response.status == HttpStatusCode.Unauthorized) {
                throw UnAuthorizedAccessException()
            } else if (response.status == HttpStatusCode.PaymentRequired ||
                response.status == HttpStatusCode.UnprocessableEntity
            ) {
                val body = response.bodyAsText()
                if (body.isNotEmpty()) {
                    // org.json throws JSONException here if a non-empty body is not a JSON object,
                    // so a malformed 402/422 body does not produce ApiValidationErrorException.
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
                    // An empty error body is parsed like a regular response
                    response.body<BaseResponse<Product?>>().data
                }
            } else {
                throw HttpException("Network Error")
            }
        }

    override suspend fun deleteCartProduct(product: Product): Any = networkHandler.safeApiCall {
        val response =
            homeService.deleteCartProduct(product.prodID ?: "")
        if (response.status.value in 200..299) {
            // The success body is decoded untyped, so callers get whatever structure the JSON
            // deserializer builds.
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
                // An empty error body is parsed like a regular response
                response.body<Any>()
            }
        } else {
            throw HttpException("Network Error")
        }
    }

    /**
     * Takes no arguments and reads the whole cart through getCart, unwrapping the data field of
     * the BaseResponse envelope.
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
                    // An empty error body is parsed like a regular response
                    response.body<BaseResponse<GetKartResponse?>>().data
                }
            } else {
                throw HttpException("Network Error")
            }
        }

    /**
     * Not wrapped in safeApiCall, so every exception below reaches the caller directly. When
     * offline, an HttpException is returned as a value rather than thrown, so callers must check
     * whether the result is a List<String> or an exception.
     */
    override suspend fun getSearchSuggestion(quickSearch: String): Any? {
        if (networkHandler.isConnected()) {
            val response = homeService.getSearchSuggestion(quickSearch)
            if (response.status.value in 200..299) {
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
                    // An empty error body is parsed like a regular response
                    return response.body<BaseResponse<List<String>?>>().data
                }
            } else {
                throw HttpException("Network Error")
            }
        } else {
            // Offline: the error is returned, not thrown
            return HttpException("Network Error")
        }
    }
}
