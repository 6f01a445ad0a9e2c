package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Address
import com.calrerio.app.model.PaymentMethodVoucher
import com.calrerio.app.model.Product
import com.calrerio.app.model.RePayment
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.File
import org.json.JSONObject

class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
): HomeRepository {

    // Reads the body on a 2xx status; otherwise maps 401 to UnAuthorizedAccessException,
    // 402/422 with a non-empty body to ApiValidationErrorException, and anything else to HttpException.
    private suspend inline fun <reified T> HttpResponse.parseBody(): T {
        if (status.value !in 200..299) {
            when (status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> {
                    val errorBody = bodyAsText()
                    if (errorBody.isNotEmpty()) {
                        // A body that is not a JSON object makes JSONObject throw JSONException
                        // rather than ApiValidationErrorException.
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
                }
                else -> throw HttpException("Network Error")
            }
        }
        // The function is inline with a reified T so that body<T>() gets the full generic type,
        // such as BaseResponse<Address?>, when deserializing.
        return body<T>()
    }

    override suspend fun availableStock(soNo: String): List<Product?> {
        // This call and the next three decode the body directly instead of through parseBody, so a
        // non-2xx status is not turned into the exceptions mapped there.
        return networkHandler.safeApiCall { homeService.availableStock(soNo).body<BaseResponse<List<Product?>>>().data }
    }

    override suspend fun invoiceConfirm(soNo: String): Address? {
        return networkHandler.safeApiCall { homeService.invoiceConfirm(soNo).body<BaseResponse<Address?>>().data }
    }

    override suspend fun getPaymentMethodList(): PaymentMethodVoucher? {
        return networkHandler.safeApiCall { homeService.getPaymentMethodList().body<BaseResponse<PaymentMethodVoucher?>>().data }
    }

    override suspend fun rePayment(
        paymentMethod: String,
        voucherId: String,
        testPayNo: String,
        soNo: String
    ): RePayment? {
        return networkHandler.safeApiCall { homeService.rePayment(paymentMethod,voucherId,testPayNo,soNo).body<BaseResponse<RePayment?>>().data }
    }

    override suspend fun cancelOrder(soId: String): Any? {
        // The whole response body is returned as Any?, not the data field of a BaseResponse as in
        // the other calls.
        return networkHandler.safeApiCall { homeService.cancelOrder(soId).parseBody<Any?>() }
    }

    override suspend fun savePickup(soId: String, remarks: String): Address? {
        return networkHandler.safeApiCall { homeService.savePickup(soId, remarks).parseBody<BaseResponse<Address?>>().data }
    }

    override suspend fun uploadPayment(
        soID: String,
        file: File,
        pmethodID: String,
        subPayMethodID: String
    ): UploadPayment? {
        // The file is handed to homeService.uploadPayment together with the IDs, and only the data
        // field of the decoded response is returned.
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
        return networkHandler.safeApiCall { homeService.reOrder(soId).parseBody<BaseResponse<Product?>>().data }
    }
}
