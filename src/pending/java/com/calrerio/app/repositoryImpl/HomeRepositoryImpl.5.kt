package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Address
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchProductItem
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {

    /**
     * Fetches search results for quickSearch. When offline, the HttpException is returned as the
     * value rather than thrown, so callers must check the type of the Any? result.
     */
    override suspend fun getSearchList(quickSearch: String): Any? {
        if (!networkHandler.isConnected) { //Check internet connection
            return HttpException("Network Error")
        }
        val response = homeService.getSearchList(quickSearch)
        // Only non-2xx statuses enter here. 401 and any status other than 402 or 422 always throw.
        // 402 or 422 throw only when they carry a body.
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = response.bodyAsText()
                    // An empty error body falls through to the regular body parsing below
                    if (errorBody.isNotEmpty()) {
                        // A non-empty body that is not a JSON object makes JSONObject throw
                        // JSONException instead of ApiValidationErrorException.
                        val jsonObject = JSONObject(errorBody)
                        val errorMessage: String
                        if (jsonObject.has("message")) {
                            errorMessage = jsonObject.optString("message")
                            println("Got this error :: $errorMessage")
                        } else {
                            // The generic text is used when the JSON has no "message" key, so
                            // callers always get a non-empty message either way.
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
        // The result is null when the payload's data is null, so a null here does not mean a
        // failed call.
        return response.body<BaseResponse<List<SearchProductItem>?>>().data
    }

    /**
     * Applies the same status rules as getSearchList, but runs inside safeApiCall and has no
     * connectivity check of its own.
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
                        // An empty error body falls through to the regular body parsing below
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
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // This is the block's result. An empty 402 or 422 body also reaches this line and is
            // parsed as a normal BaseResponse.
            response.body<BaseResponse<List<Product>?>>().data
        }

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
                        // An empty error body falls through to the regular body parsing below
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
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // data is nullable, so a successful checkout can still yield null.
            response.body<BaseResponse<CheckoutResponse?>>().data
        }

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
                        // An empty error body falls through to the regular body parsing below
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
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // A null list and an empty list are distinct results here and are passed through
            // unchanged.
            response.body<BaseResponse<List<Address>?>>().data
        }

}
