package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Card
import com.calrerio.app.model.VaultPaymentResponse
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

// Each call goes through the network handler, checks the response status,
// reports server-side validation errors and then reads the body into the
// expected response type.
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService,
) : HomeRepository {

    override suspend fun vaultPaymentFromSavedCard(soID: String, cardID: String): VaultPaymentResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.vaultPaymentFromSavedCard(soID, cardID)
            // Every 2xx code, including 204, skips this block, so the status is checked before the
            // body is parsed as the success shape.
            if (response.status.value !in 200..299) {
                when (response.status) {
                    // A 401 throws before the body is read, so callers can tell an expired session
                    // apart from a payment or validation failure.
                    HttpStatusCode.Unauthorized -> {
                        throw UnAuthorizedAccessException()
                    }

                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity,
                    -> {
                        val errorBody = response.bodyAsText()
                        // An empty 402 or 422 body throws nothing here, so execution falls through
                        // to reading the body as a success response.
                        if (errorBody.isNotEmpty()) {
                            // The error body must be a JSON object, or this constructor throws
                            // before any validation error is raised.
                            val json = JSONObject(errorBody)
                            val errorMessage = if (json.has("message")) {
                                val msg = json.optString("message")
                                println("Got this error :: $msg")
                                msg
                            } else {
                                "An unexpected error occurred!"
                            }

                            // Only 402 and 422 surface the server's message; every other non-2xx
                            // status except 401 becomes a generic network error.
                            throw ApiValidationErrorException(errorMessage)
                        }
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // The payload sits under the wrapper's data field, so a successful response with no
            // data returns null.
            val baseResponse: BaseResponse<VaultPaymentResponse?> = response.body()
            return@safeApiCall baseResponse.data
        }
    }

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
                        // An empty body falls through to the success parse below, the same as in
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
                        // An empty body falls through to the success parse below, the same as in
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
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Null data yields a null list rather than an empty one, so callers must handle both.
            val baseResponse: BaseResponse<List<Card>?> = response.body()
            return@safeApiCall baseResponse.data
        }
    }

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
                        // An empty body falls through to the success parse below, the same as in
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
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Unlike the other calls, the whole body is returned without unwrapping its data
            // field.
            val baseResponse: Any? = response.body()
            return@safeApiCall baseResponse
        }
    }
}
