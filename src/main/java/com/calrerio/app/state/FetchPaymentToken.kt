/*
 * Posts card data to the payment-tokens endpoint under the base URL from the details response,
 * sending that response's vault key as Basic authorization. A success status lets the body
 * deserialize into PaymentTokenResponse. Any other status throws before the body is read, so
 * callers get either a parsed response or an exception.
 */
package com.calrerio.app.state

import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.model.CardRequest
import com.calrerio.app.model.MayaDetailsResponse
import com.calrerio.app.model.PaymentTokenResponse
import com.calrerio.app.network.exception.HttpException

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import org.json.JSONObject

internal suspend fun HomeViewModel.fetchPaymentToken(
    mayaDetails: MayaDetailsResponse, requestBody: CardRequest
): PaymentTokenResponse? {
    return provideHttpClient.post("${mayaDetails.mayaAPIURL}/payments/v1/payment-tokens") {
        contentType(ContentType.Application.Json)
        // The key is placed after "Basic " exactly as stored, with no encoding done here.
        header(HttpHeaders.Authorization, "Basic ${mayaDetails.mayaVaultAUTHKEY}")
        setBody(requestBody)
    }.apply {
        // apply returns the response itself, so the body call at the end runs only when nothing
        // was thrown.
        if (!status.isSuccess()) {
            with(status) {
                // Only validation-type failures carry a readable error body; anything else is a network error
                if (this == HttpStatusCode.UnprocessableEntity || this == HttpStatusCode.PaymentRequired || this == HttpStatusCode.Unauthorized) {
                    val errorMessage = bodyAsText()
                    // An empty body on these statuses still throws, with a generic message.
                    if (errorMessage.isNotEmpty()) {
                        val jsonObj = JSONObject(errorMessage)

                        // This default stays when the JSON has no message field. A body that is
                        // not a JSON object makes the JSONObject constructor throw JSONException
                        // instead.
                        var errorMessageText = "An unexpected error occurred!"

                        if (jsonObj.has("message")) {
                            errorMessageText = jsonObj.optString("message")
                            println("Got this error :: $errorMessageText")
                        }

                        throw ApiValidationErrorException(errorMessageText)
                    } else throw ApiValidationErrorException("An unexpected error occurred!")
                } else throw HttpException("Network Error")
            }
        }
    }.body<PaymentTokenResponse?>()
}
