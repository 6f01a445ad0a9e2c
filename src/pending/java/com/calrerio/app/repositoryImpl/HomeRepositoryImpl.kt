package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.AnnouncementResponse
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Category
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.ui.Menu
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import javax.inject.Inject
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

    override suspend fun getBanners(): List<@JvmSuppressWildcards Banner>? {
        return networkHandler.safeApiCall {
            val response = homeService.getBanners()
            // Any 2xx counts as success, so a 204 also goes on to body parsing below.
            if (response.status.value !in 200..299) {
                when (response.status) {
                    // 401 gets its own exception type so callers can tell an expired or missing
                    // session apart from other failures.
                    HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                    // Only 402 and 422 bodies are read for a server message. Every other non-2xx
                    // status except 401 becomes a generic HttpException, and the body is
                    // discarded.
                    HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                        val errorMessage = response.bodyAsText()
                        if (errorMessage.isNotEmpty()) {
                            // JSONObject throws JSONException when the error body is not valid
                            // JSON, so such a body ends this call with that exception instead of
                            // ApiValidationErrorException.
                            val jsonObject = JSONObject(errorMessage)
                            // If the JSON has no "message" key, a fixed fallback text is used, so
                            // the exception always carries some message.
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
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // The payload is wrapped in a BaseResponse envelope. Only its data field is returned,
            // and it may be null even on success.
            val receivedResponse = response.call.body<BaseResponse<List<Banner>?>>()
            receivedResponse.data
        }
    }

    override suspend fun getAnnouncements(): AnnouncementResponse? {
        return networkHandler.safeApiCall {
            val response = homeService.getAnnouncements()
            // Same status handling as getBanners, so 401, 402/422 and other failures map to the
            // same exceptions.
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
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // The envelope's data is typed nullable, so a missing announcement block yields null
            // rather than a parse failure.
            val receivedResponse = response.call.body<BaseResponse<AnnouncementResponse?>>()
            receivedResponse.data
        }
    }

    override suspend fun getCategories(): List<@JvmSuppressWildcards Category>? {
        return networkHandler.safeApiCall {
            val response = homeService.getCategories()
            // Same status handling as getBanners.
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
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            val receivedResponse = response.call.body<BaseResponse<List<Category>?>>()
            receivedResponse.data
        }
    }

    override suspend fun getMenu(): Menu? {
        return networkHandler.safeApiCall {
            val response = homeService.getMenu()
            // Same status handling as getBanners.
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
                    }
                    else -> throw HttpException("Network Error")
                }
            }
            // As with the other calls, only the envelope's data is returned.
            val receivedResponse = response.call.body<BaseResponse<Menu?>>()
            receivedResponse.data
        }
    }

}
