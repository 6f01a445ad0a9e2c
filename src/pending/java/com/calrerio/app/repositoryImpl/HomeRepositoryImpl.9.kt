package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.data.PayMethods
import com.calrerio.app.model.CkPoints
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

/**
 * Each call runs inside networkHandler.safeApiCall and maps the HTTP status the same way. A 2xx is
 * decoded as a BaseResponse envelope, 401 becomes UnAuthorizedAccessException, and 402 or 422
 * carries a server message. Any other status becomes HttpException.
 */
class HomeRepositoryImpl constructor(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService,
) : HomeRepository {

    /**
     * Returns the envelope's data field, which can be null even when the status is 2xx.
     */
    override suspend fun applyCKPoints(
        soId: String,
        soNo: String,
        ckpRedeemed: String
    ): CkPoints? =
        networkHandler.safeApiCall {
            val response = homeService.applyCKPoints(soId, soNo, ckpRedeemed)
            when {
                // The status is checked before the body is decoded as BaseResponse, so error
                // statuses are mapped to exceptions first.
                response.status.value !in 200..299 -> {
                    when (response.status) {
                        // 401 is matched before the 402/422 branch, so it is never reported as a
                        // generic network error.
                        HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()

                        else -> if (response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity) {
                            // Extract the response body as text
                            val responseBodyText = response.bodyAsText()

                            // A body that is not a JSON object makes the JSONObject constructor
                            // throw JSONException rather than ApiValidationErrorException.
                            if (responseBodyText.isNotEmpty()) {
                                // Convert the response body text to a JSON object
                                val responseJson = JSONObject(responseBodyText)

                                // Check if the "message" key exists
                                val errorMessage = if (responseJson.has("message")) {
                                    // has() is checked first so a missing key yields the fixed
                                    // fallback text. When the key is present, the server message
                                    // is also printed to stdout.
                                    val serverErrorMessage = responseJson.optString("message")
                                    println("Got this error :: $serverErrorMessage")
                                    serverErrorMessage
                                } else {
                                    "An unexpected error occurred!"
                                }
                                throw ApiValidationErrorException(errorMessage)
                            }
                        } else {
                            // The body of any other error status is never read, so the caller only
                            // gets this fixed message.
                            throw HttpException("Network Error")
                        }

                    }
                }
            }

            // The envelope's data is returned as-is, with no further checks here.
            val baseResponse: BaseResponse<CkPoints?> = response.body()
            val list = baseResponse.data
            list
        }

    /**
     * Same status mapping and envelope handling as applyCKPoints, against the remove endpoint.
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
     * Same status mapping as applyCKPoints. The envelope's data is decoded as PayMethods.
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

    /**
     * Same status mapping as applyCKPoints. The request is keyed only by pMethod, and the result
     * is decoded as PayMethods.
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
}
