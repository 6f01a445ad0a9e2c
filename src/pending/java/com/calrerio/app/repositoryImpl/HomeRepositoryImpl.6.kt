package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.AddAddressRequest
import com.calrerio.app.model.Address
import com.calrerio.app.model.OrdersHistory
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

// Repository calls that save a delivery address, update the default location,
// remove an address and fetch the user's orders. Each call sends a request through
// HomeService and turns error responses into exceptions.
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {

    // Without a connection the HttpException is returned, not thrown.
    override suspend fun saveDeliveryAddress(address: AddAddressRequest): Any? {
        return if (networkHandler.isConnected()) {
            val response = homeService.saveDeliveryAddress(address)
            // Any status outside 200..299 counts as a failure, including 3xx redirects.
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    HttpStatusCode.UnprocessableEntity, HttpStatusCode.PaymentRequired -> {
                        var errorMessage: String
                        val apiFailureBody = response.bodyAsText()
                        if (apiFailureBody.isNotEmpty()) {
                            // JSONObject throws JSONException when the body is not a JSON object,
                            // so malformed error bodies escape as that instead of
                            // ApiValidationErrorException.
                            val jsonObject = JSONObject(apiFailureBody)
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.optString("message")
                                println("Got this error :: $errorMessage")
                            } else {
                                // Used when the error body parses but has no "message" key.
                                errorMessage = "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                    }

                    else -> {
                        // Every other status, such as 404 or 500, becomes the same HttpException,
                        // and the status code is not kept.
                        throw HttpException("Network Error")
                    }
                }
            }
            // An empty validation error body falls through to the regular body parsing.
            response.call.body<BaseResponse<Address?>>().data
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * The result is either the decoded body or, when offline, a returned HttpException, so callers
     * must check its type.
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
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // The body is decoded as Any? without the BaseResponse wrapper, unlike
            // saveDeliveryAddress. A 422 or 402 with an empty body also reaches this line.
            response.call.body<Any?>()
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * Status handling matches updateDefaultLocation. The result is the raw body or a returned
     * HttpException.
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
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // An empty 422 or 402 body also falls through to here.
            response.call.body<Any?>()
        } else {
            HttpException("Network Error")
        }
    }

    /**
     * There is no isConnected check here. The block runs inside networkHandler.safeApiCall, which
     * receives anything thrown below.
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
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
        // Only the data field is returned. An empty 422 or 402 body is decoded here as well.
        response.call.body<BaseResponse<OrdersHistory?>>().data
    }
}
