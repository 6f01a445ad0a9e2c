/*
 * Maps a Ktor response status to a decoded body or an exception: 401 raises an unauthorized error,
 * 402 and 422 turn the JSON body's message into a validation error, and any other non-2xx status
 * raises a generic network error.
 */
package com.calrerio.app

import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.network.exception.HttpException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONException
import org.json.JSONObject

/**
 * Being inline with a reified T lets body() decode into the caller's own type at each call site.
 */
@Throws(
    ApiValidationErrorException::class,
    UnAuthorizedAccessException::class,
    HttpException::class,
    JSONException::class
)
/**
 * Returns the body decoded as T for any 2xx status; every other status ends in an exception.
 */
suspend inline fun <reified T> HttpResponse.handleResponseWithOutBody(): T {

    when (status.value) {
        in 200..299 -> {
            return body()
        }

        HttpStatusCode.Unauthorized.value -> {
            throw UnAuthorizedAccessException()
        }

        HttpStatusCode.PaymentRequired.value, HttpStatusCode.UnprocessableEntity.value -> {
            val responseString = bodyAsText()
            if (responseString.isNotEmpty()) {
                // A non-empty body that is not valid JSON makes this constructor throw
                // JSONException instead of the validation error.
                val json = JSONObject(responseString)
                val serverErrorMessage =
                    if (json.has("message")) {
                        // When the key is present, optString returns its value even if that is
                        // empty, and the message is printed to standard output.
                        json.optString("message").also { println("Got this error :: $it") }
                    } else "An unexpected error occurred!"
                throw ApiValidationErrorException(serverErrorMessage)
            }
            // An empty body, such as a 422 with no content, gets the fallback message.
            throw ApiValidationErrorException("An unexpected error occurred!")
        }

        else -> {
            throw HttpException("Network Error")
        }
    }

}
