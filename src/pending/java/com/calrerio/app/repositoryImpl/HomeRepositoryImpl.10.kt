package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.data.MyCKPointsResponse
import com.calrerio.app.data.SalesOrderDetails
import com.calrerio.app.model.ViewDetailsResponse
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

// A 402 or 422 response with an empty body is parsed like a successful one.
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {

    override suspend fun savePayment(
        soID: String,
        pmethodID: String,
        bringChange: String,
        subPayMethodID: String
    ): Any? {
        // Every exception thrown in this block, including those for 401, 402 and 422, is raised
        // inside safeApiCall.
        return networkHandler.safeApiCall {
            val response = homeService.savePayment(soID, pmethodID, bringChange, subPayMethodID)
            // Branch order matters because any 2xx status returns before the error checks. Only
            // 401, 402 and 422 get special handling. Every other status, including 3xx, 404 and
            // 5xx, throws HttpException with fixed text and leaves the body unread.
            when {
                // The payment result is returned as decoded with no BaseResponse unwrapping, so
                // callers get an untyped value.
                response.status.value in 200..299 -> response.body<Any?>()
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                // Any non-empty body must be a JSON object, or the JSONObject constructor throws
                // JSONException before ApiValidationErrorException is reached.
                response.status == HttpStatusCode.PaymentRequired -> {
                    val bodyString = response.bodyAsText()
                    val message: String
                    if (bodyString.isNotEmpty()) {
                        val json = JSONObject(bodyString)
                        // A body without a "message" key still counts as a validation error and
                        // gets the fixed fallback text.
                        message = if (json.has("message")) {
                            json.optString("message").also {
                                // The server's message goes to standard output on every 402 or 422
                                // response that carries one.
                                println("Got this error :: $it")
                            }
                        } else {
                            "An unexpected error occurred!"
                        }
                        // This is thrown for every non-empty 402 body, whatever its content.
                        throw ApiValidationErrorException(message)
                    } else response.body<Any?>()
                }
                // This branch handles 422 exactly as the 402 branch above does.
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
                    } else response.body<Any?>()
                }
                else -> throw HttpException("Network Error")
            }
        }
    }

    /**
     * Returns the data field of the BaseResponse envelope, so a 2xx response whose data is null
     * yields null.
     */
    override suspend fun viewOrderDetails(soID: String): SalesOrderDetails? {
        return networkHandler.safeApiCall {
            val response = homeService.viewOrderDetails(soID)
            when {
                // A successful status does not guarantee data, and null passes straight through to
                // the caller.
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
                        // Because it is thrown here, a non-empty 402 body never reaches the
                        // envelope decoding below it.
                        throw ApiValidationErrorException(message)
                    } else response.body<BaseResponse<SalesOrderDetails?>>().data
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
                    } else response.body<BaseResponse<SalesOrderDetails?>>().data
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

    /**
     * This follows the same status mapping as viewOrderDetails, with ViewDetailsResponse as the
     * envelope's data type.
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
                    } else response.body<BaseResponse<ViewDetailsResponse?>>().data
                }
                // This 422 branch mirrors the 402 branch, so changing one without the other makes
                // the two statuses behave differently.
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
                    } else response.body<BaseResponse<ViewDetailsResponse?>>().data
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

    /**
     * The type argument is passed to the service unchanged, and this method adds no check of it.
     */
    override suspend fun myCalreRioPoints(type: String): MyCKPointsResponse? {
        return networkHandler.safeApiCall {
            val response =homeService.myCalreRioPoints(type)
            when {
                // As with the other envelope calls, null data on a 2xx response comes back as
                // null.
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
                    } else response.body<BaseResponse<MyCKPointsResponse?>>().data
                }
                // An empty 422 body falls through to envelope decoding, like a 2xx response.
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
                    } else response.body<BaseResponse<MyCKPointsResponse?>>().data
                }
                else -> throw HttpException("Network Error")
            }

        }
    }

}
