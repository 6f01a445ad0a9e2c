/*
 * Turns Ktor HTTP responses into parsed payloads or exceptions. Each extension checks the status
 * code first. A 2xx status falls through to deserialization, selected error codes have their JSON
 * body read and throw ApiValidationErrorException with its "message" value, and any other status
 * throws HttpException. On success they expect different bodies: a BaseResponse whose data is
 * returned, a PagingBaseResponse split into paging fields, or the bare type.
 */
package com.calrerio.app

import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.network.exception.HttpException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

/**
 * Unlike the other two functions, 401 here throws UnAuthorizedAccessException, so only 402 and 422
 * are parsed for a message.
 */
suspend inline fun<reified T> HttpResponse.handleKtorResponse():T? {
    if(status.value in 200..299){
        // success, body is parsed below
    }
    else if(status == HttpStatusCode.Unauthorized){
        // unauthorised access
        throw UnAuthorizedAccessException()
    }
    else if(status == HttpStatusCode.PaymentRequired || status== HttpStatusCode.UnprocessableEntity){
        // we have validation errors
        val errorBody = bodyAsText()
        if(errorBody.isNotEmpty()){
            // A non-empty error body is parsed as a JSON object. If it lacks a "message" key,
            // generic text is used, so {"errors":[]} yields "An unexpected error occurred!".
            val jsonObject = JSONObject(errorBody)
            val errorMsg = if (jsonObject.has("message")) {
                val msg=jsonObject.optString("message")
                println("Got this error :: $msg")
                msg
            } else {
                "An unexpected error occurred!"
            }
            throw ApiValidationErrorException(errorMsg)
        }
        throw ApiValidationErrorException("An unexpected error occurred!")
    }
    else{
        throw HttpException("Network Error")
    }
    // Success bodies are expected to be wrapped in BaseResponse, and only its data field is
    // returned, which may be null.
    return call.body<BaseResponse<T?>>().data
}






/**
 * Here 401 is handled like 402 and 422, so it surfaces as ApiValidationErrorException rather than
 * UnAuthorizedAccessException.
 */
suspend inline fun<reified T> HttpResponse.handlePaginationResponse():Triple<Boolean,Int?,T?> {
    if(status.value in 200..299){
        // success, body is parsed below
    }
    else if(status == HttpStatusCode.Unauthorized || status == HttpStatusCode.PaymentRequired || status== HttpStatusCode.UnprocessableEntity){
        val errorBody = bodyAsText()
        if(errorBody.isNotEmpty()){
            val jsonObject = JSONObject(errorBody)
            val errorMsg = if (jsonObject.has("message")) {
                val msg=jsonObject.optString("message")
                println("Got this error :: $msg")
                msg
            } else {
                "An unexpected error occurred!"
            }
            throw ApiValidationErrorException(errorMsg)
        }
        throw ApiValidationErrorException("An unexpected error occurred!")
    }
    else{
        throw HttpException("Network Error")
    }
    // The result is (hasNext, last_offset, data). A missing hasNext counts as false, while a
    // missing last_offset or data stays null.
    val boolean= call.body<PagingBaseResponse<T?>>().hasNext?:false
    val lastOffset=call.body<PagingBaseResponse<T?>>().last_offset
    val body=call.body<PagingBaseResponse<T?>>().data
    return Triple(boolean,lastOffset,body)
}



suspend inline fun<reified T> HttpResponse.paymentResponse():T? {
    if(status.value in 200..299){
        // success, body is parsed below
    }
    else if(status == HttpStatusCode.Unauthorized || status == HttpStatusCode.PaymentRequired || status== HttpStatusCode.UnprocessableEntity){
        val errorBody = bodyAsText()
        if(errorBody.isNotEmpty()){
            val jsonObject = JSONObject(errorBody)
            val errorMsg = if (jsonObject.has("message")) {
                val msg=jsonObject.optString("message")
                println("Got this error :: $msg")
                msg
            } else {
                "An unexpected error occurred!"
            }
            throw ApiValidationErrorException(errorMsg)
        }
        throw ApiValidationErrorException("An unexpected error occurred!")
    }
    else{
        throw HttpException("Network Error")
    }
    // No envelope is assumed here, so the whole success body is deserialized directly as T.
    return call.body<T?>()
}
