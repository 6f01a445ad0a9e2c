package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.PrivacyPolicy
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.VersionResponse
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.util.reflect.typeInfo
import java.io.File
import org.json.JSONObject

/**
 * Each call goes through handleResponse inside networkHandler.safeApiCall, and returns the
 * unwrapped data field, which can be null.
 */
class HomeRepositoryImpl(
    private val homeService: HomeService,
    private val networkHandler: NetworkHandler
) : HomeRepository {

    override suspend fun version() = networkHandler.safeApiCall {
        handleResponse<VersionResponse> {
            homeService.version()
        }
    }


    override suspend fun uploadPrescriptions(soID: String, files: List<File>) =
        networkHandler.safeApiCall {
            handleResponse<List<UploadPrescriptionResponse>> {
                homeService.uploadPrescriptions(soID, files)
            }
        }

    override suspend fun removePrescription(soID: String, fileName: String, displayName: String) =
        networkHandler.safeApiCall {
            handleResponse<UploadPrescriptionResponse> {
                homeService.removePrescription(soID, fileName, displayName)
            }
        }

    override suspend fun privacyPolicy() = networkHandler.safeApiCall {
        handleResponse<PrivacyPolicy> {
            homeService.privacyPolicy()
        }
    }

    // Maps non-2xx responses to exceptions; 402/422 with a body carry a validation message.
    // Otherwise the body is decoded as BaseResponse<T?> and its data returned.
    private suspend inline fun <reified T> handleResponse(call: () -> HttpResponse): T? {
        val response = call()
        // Any status outside 200..299, including 3xx, is handled as a failure here.
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = response.bodyAsText()
                    // An empty 402/422 body throws nothing, so control falls through to the body
                    // decode below.
                    if (errorBody.isNotEmpty()) {
                        // A body that is not a JSON object makes JSONObject throw JSONException,
                        // not ApiValidationErrorException.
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
                }
                else -> throw HttpException("Network Error")
            }
        }
        // The function is inline with reified T so typeInfo keeps the full generic type, such as
        // BaseResponse<List<UploadPrescriptionResponse>?>.
        return (response.call.bodyNullable(typeInfo<BaseResponse<T?>>()) as BaseResponse<T?>).data
    }
}
