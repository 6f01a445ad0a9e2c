package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.model.PromoCode
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

/**
 * Each call runs inside networkHandler.safeApiCall and maps non-2xx statuses to exceptions, so
 * callers get either the payload's data or an exception.
 */
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {

    /**
     * Returns the data field of the response wrapper, which may be null because the wrapper is
     * read with a nullable PromoCode type argument.
     */
    override suspend fun applyPromoCode(
        soId: String,
        promoCode: String
    ): PromoCode? {
        return networkHandler.safeApiCall {
            val response =
                homeService.applyPromoCode(soId, promoCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                // 401 is matched on its own so an expired session raises
                // UnAuthorizedAccessException rather than a generic network error.
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    // 402 and 422 are treated as business-rule rejections whose body carries a
                    // message that can be shown to the user.
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            // org.json throws JSONException if the body is not a JSON object, so a
                            // non-JSON error page surfaces as that exception.
                            val json = JSONObject(errorBody)
                            // For a body like {"message":"Code expired"} the thrown message is
                            // "Code expired"; a JSON object without that key gets the fixed
                            // fallback text.
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                    }
                    else -> {
                        // Every other non-2xx status, for example 404 or 500, ends here with the
                        // same generic message, so the exact status is not passed on.
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse =
                response.body<BaseResponse<PromoCode?>>()
            // This is reached only for a 2xx status.
            baseResponse.data
        }
    }

    /**
     * Follows the same status-to-exception mapping as applyPromoCode, including the 402 and 422
     * message extraction.
     */
    override suspend fun removePromoCode(soId: String, promoCode: String): PromoCode? {
        return networkHandler.safeApiCall {
            val response =
                homeService.removePromoCode(soId, promoCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse = response.body<BaseResponse<PromoCode?>>()
            baseResponse.data
        }
    }

    /**
     * Same status handling as the promo-code calls, but the success body is read as
     * BaseResponse<GiftVoucher?>.
     */
    override suspend fun applyGiftCardVoucher(
        soId: String,
        voucherCode: String
    ): GiftVoucher? {
        return networkHandler.safeApiCall {
            val response =
                homeService.applyGiftCardVoucher(soId, voucherCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse =
                response.body<BaseResponse<GiftVoucher?>>()
            baseResponse.data
        }
    }

    /**
     * Mirrors applyGiftCardVoucher's error mapping, so a change to one voucher call's handling
     * usually belongs in the other three as well.
     */
    override suspend fun removeGiftCardVoucher(
        soId: String,
        voucherCode: String
    ): GiftVoucher? {
        return networkHandler.safeApiCall {
            val response =
                homeService.removeGiftCardVoucher(soId, voucherCode)
            // Non-success: status is outside 200..299
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.Unauthorized ->
                        throw UnAuthorizedAccessException()
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        if (errorBody.isNotEmpty()) {
                            val json = JSONObject(errorBody)
                            val errorMessage =
                                if (json.has("message")) {
                                    json.optString("message")
                                        .also {
                                            println("Got this error :: $it")
                                        }
                                } else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(
                                errorMessage
                            )
                        }
                    }
                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // Success: bind raw body directly to the wrapper type
            val baseResponse = response.body<BaseResponse<GiftVoucher?>>()
            baseResponse.data
        }
    }
}
