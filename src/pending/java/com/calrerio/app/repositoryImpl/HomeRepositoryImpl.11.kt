package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.MayaDetailsResponse
import com.calrerio.app.model.Product
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import org.json.JSONObject

/**
 * Every call here runs inside networkHandler.safeApiCall and checks the HTTP status the same way
 * before reading the body. A 2xx response is parsed, a 401 throws, a 402 or 422 with a message
 * throws, and any other status throws HttpException.
 */
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) :
    HomeRepository {

    override suspend fun availabilityApply(): List<Product>? {
        return networkHandler.safeApiCall {
            val response =
                homeService.availabilityApply()
            // The status is checked before body() so an error payload is never parsed as a
            // BaseResponse. A 402 or 422 with an empty body is the only non-2xx case that reaches
            // parsing.
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body falls through to normal parsing
                    val responseBody = response.bodyAsText()
                    if (responseBody.isNotEmpty()) {
                        // If the body is not empty but is not a JSON object, this constructor
                        // throws JSONException rather than ApiValidationErrorException.
                        val jsonObject = JSONObject(responseBody)
                        // The fallback text is used only when the "message" key is absent. If the
                        // key holds a value that is not a string, optString converts it to text.
                        val errorMessage: String = if (jsonObject.has("message")) {
                            val serverErrorMessage = jsonObject.optString("message")
                            println("Got this error :: $serverErrorMessage")
                            serverErrorMessage
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMessage)
                    }
                }

                else -> {
                    // This covers redirects, 404, 5xx and every other unlisted status, and all of
                    // them report the same message.
                    throw HttpException("Network Error")
                }
            }
            // A null return means the response held no data. Failed calls never reach this line,
            // because they leave through the throws above.
            response.body<BaseResponse<List<Product>?>>().data
        }
    }

    override suspend fun mayaApiDetails(): MayaDetailsResponse? {
        return networkHandler.safeApiCall {
            val response =
                homeService.mayaApiDetails()
            when (response.status.value) {
                in 200..299 -> {
                    // Success
                }

                401 -> throw UnAuthorizedAccessException()
                402, 422 -> {
                    // Client error; an empty body falls through to normal parsing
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
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            response.body<BaseResponse<MayaDetailsResponse?>>().data
        }
    }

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
                    // Client error; an empty body falls through to normal parsing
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
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            response.body<BaseResponse<String?>>().data
        }
    }

    override suspend fun vaultPayment(
        saveCard: Boolean,
        soID: String?,
        cardHolderFname: String?,
        cardHolderLname: String?,
        mayaPaymentToken: String?
    ): VaultPaymentResponse? {
        return networkHandler.safeApiCall {
            // HomeService takes saveCard last, unlike this method's parameter order. Keep these
            // arguments in the service's order if either signature changes.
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
                    // Client error; an empty body falls through to normal parsing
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
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
            response.body<BaseResponse<VaultPaymentResponse?>>().data
        }
    }

}
