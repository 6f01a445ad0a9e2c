/*
 * Implements the app's account and address-lookup repository by sending each request through
 * AuthService and turning the Ktor HttpResponse into either a decoded value or a typed exception.
 * Every public method runs its whole request-and-decode block inside networkHandler.safeApiCall,
 * so that wrapper decides what a caller finally receives and how thrown exceptions surface. Inside
 * the block, each method classifies the status the same way: 2xx decodes the body, 401 throws
 * UnAuthorizedAccessException, 402 and 422 turn a JSON "message" field into
 * ApiValidationErrorException, and anything else throws HttpException. The class keeps no state
 * beyond its two injected collaborators, so calls may run in any order.
 */
package com.calrerio.app.repositoryImpl

import com.calrerio.app.Barangays
import com.calrerio.app.BaseResponse
import com.calrerio.app.Cities
import com.calrerio.app.Customer
import com.calrerio.app.LogInUser
import com.calrerio.app.NetworkHandler
import com.calrerio.app.Provinces
import com.calrerio.app.RegisterUser
import com.calrerio.app.ResponseLogin
import com.calrerio.app.ResponseRegister
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.AuthService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.BaseResponseMessageOnly
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.AuthRepository
import com.calrerio.app.ui.account.ChangePassword

import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

import org.json.JSONObject

import javax.inject.Inject

class AuthRepositoryImpl @Inject constructor(
    private val networkHandler: NetworkHandler,
    private val authService: AuthService
) : AuthRepository {

    /**
     * Posts the credentials via authService.login and yields the data field of the BaseResponse
     * envelope, which may be null even on success because the envelope is decoded with a nullable
     * ResponseLogin.
     */
    override suspend fun signIn(logInUser: LogInUser): ResponseLogin? {
        // The lambda's value or thrown exception goes to safeApiCall, and signIn returns exactly
        // what that call returns, so no code after this line inspects the response.
        return networkHandler.safeApiCall {
            val response = authService.login(logInUser)
            when {
                // The range check covers every success code rather than just 200: 201 or 204 both
                // land here, while 300 and above fall through to the later branches.
                response.status.value in 200..299 -> {
                    // Deserialises the body as the generic envelope and keeps only data, so any
                    // other fields of the envelope are dropped at this point.
                    response.body<BaseResponse<ResponseLogin?>>().data
                }
                // 401 is checked before the 402/422 branch and never reads the body, so a server
                // message on an unauthorised reply is discarded.
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                // Only 402 and 422 have their body inspected for a message; a 400 or 403, for
                // example, skips this branch and ends in the HttpException below.
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    // bodyAsText reads the raw text so the error can be parsed on its own, without
                    // the typed envelope used for success.
                    val dataString = response.bodyAsText()
                    // The guard keeps JSONObject from being handed an empty string; an empty body
                    // reaches the generic throw after this if instead.
                    if (dataString.isNotEmpty()) {
                        // Parsing assumes a JSON object: a plain-text or array body makes the
                        // org.json constructor throw JSONException here, so that reply never
                        // becomes an ApiValidationErrorException.
                        val jsonObject = JSONObject(dataString)
                        // Worked case: a 422 body {"message":"Invalid password"} yields errorMsg
                        // "Invalid password", while a body {"errors":{}} has no message key and
                        // yields the generic text.
                        val errorMsg = if (jsonObject.has("message")) {
                            // apply prints the string to standard output and returns it unchanged,
                            // so the printing has no effect on errorMsg.
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        // This throw is reached whenever the body text is non-empty and parses, so
                        // the generic throw below runs only for an empty body.
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    // Handles every status not matched above, such as 404, 500 or a 3xx, with one
                    // fixed message; the actual code and body are not carried in the exception.
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Registration uses the same status mapping as signIn; only the service call and the decoded
     * payload type differ, so a 422 reply surfaces as ApiValidationErrorException carrying the
     * server's message.
     */
    override suspend fun signUp(registerUser: RegisterUser): ResponseRegister? {
        return networkHandler.safeApiCall {
            val response = authService.signUp(registerUser)
            when {
                response.status.value in 200..299 -> {
                    // Unwraps data from the envelope; a successful reply whose data is null makes
                    // signUp return null without any exception.
                    response.body<BaseResponse<ResponseRegister?>>().data
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * No user identifier is passed from this layer; the request is built entirely by
     * authService.getProfile, and a 401 reply throws UnAuthorizedAccessException before any body
     * is read.
     */
    override suspend fun getProfile(): Customer? {
        return networkHandler.safeApiCall {
            val response = authService.getProfile()
            when {
                response.status.value in 200..299 -> {
                    // Decodes a Customer out of the envelope, the same type that updateCustomer
                    // sends back to the service.
                    response.body<BaseResponse<Customer?>>().data
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Returns the province list from a single reply; a 2xx envelope with null data gives null,
     * while an empty JSON array gives an empty list, so callers can tell the two apart.
     */
    override suspend fun getProvinces(): List<Provinces>? {
        return networkHandler.safeApiCall {
            val response = authService.getProvinces()
            when {
                response.status.value in 200..299 -> {
                    // The type argument has to match the list shape of data, because body uses
                    // this reified type to choose how the reply is decoded.
                    response.body<BaseResponse<List<Provinces>?>>().data
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Fetches cities with no filter argument, unlike getBarangays, which sends a city id with its
     * request.
     */
    override suspend fun getCities(): List<Cities>? {
        return networkHandler.safeApiCall {
            val response = authService.getCities()
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponse<List<Cities>?>>().data
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * cityID is forwarded unchanged to authService.getBarangays; no range or sign check happens
     * here, so a 0 or negative id is sent as is and the outcome depends only on the status the
     * server returns.
     */
    override suspend fun getBarangays(cityID: Int): List<Barangays>? {
        return networkHandler.safeApiCall {
            val response = authService.getBarangays(cityID)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponse<List<Barangays>?>>().data
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * From here on the calls return the whole BaseResponseMessageOnly instead of unwrapping a data
     * field, so a caller gets the server's message on success as well.
     */
    override suspend fun updateCustomer(customer: Customer): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.updateCustomer(customer)
            when {
                response.status.value in 200..299 -> {
                    // Decoded directly as BaseResponseMessageOnly rather than through
                    // BaseResponse, so there is no data field to unwrap and the full decoded body
                    // is returned.
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Passes the ChangePassword object straight to the service; if the server rejects it with 422,
     * its message reaches the caller through ApiValidationErrorException.
     */
    override suspend fun changePassword(password: ChangePassword): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.changePassword(password)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * The email string is not checked for emptiness or format here; any rejection the server
     * reports as 402 or 422 is mapped to ApiValidationErrorException.
     */
    override suspend fun forgotPassword(email: String): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.forgotPassword(email)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Requests an OTP for mobileNo; the repository keeps nothing between this call and
     * validateOtpPhone, so the caller supplies the number again when validating.
     */
    override suspend fun sendOtpToPhoneNumber(mobileNo: String): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.sendOtpToPhoneNumber(mobileNo)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Both mobileNo and otp go to the service unchanged; if the server answers a wrong code with
     * 422, its message comes back as ApiValidationErrorException rather than as a null result.
     */
    override suspend fun validateOtpPhone(mobileNo: String, otp: String): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.validateOtpPhone(mobileNo, otp)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Takes no arguments and, on a 2xx reply, returns the message body as is; a 401 throws
     * UnAuthorizedAccessException like every other method here.
     */
    override suspend fun sendDeleteAccountOtp(): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.sendDeleteAccountOtp()
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * The code is forwarded exactly as given, with no trimming or length check, so any formatting
     * of user input has to happen before this call.
     */
    override suspend fun verifyDeleteAccount(code: String): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.verifyDeleteAccount(code)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    throw HttpException("Network Error")
                }
            }
        }
    }

    /**
     * Takes only the password; the repository does not check that verifyDeleteAccount succeeded
     * first, so the order of the deletion calls is left to the caller and the server.
     */
    override suspend fun deleteAccount(password: String): BaseResponseMessageOnly? {
        return networkHandler.safeApiCall {
            val response = authService.deleteAccount(password)
            when {
                response.status.value in 200..299 -> {
                    response.body<BaseResponseMessageOnly>()
                }
                response.status == HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                response.status == HttpStatusCode.PaymentRequired || response.status == HttpStatusCode.UnprocessableEntity -> {
                    val dataString = response.bodyAsText()
                    if (dataString.isNotEmpty()) {
                        val jsonObject = JSONObject(dataString)
                        val errorMsg = if (jsonObject.has("message")) {
                            jsonObject.optString("message").apply { println("Got this error :: $this") }
                        } else {
                            "An unexpected error occurred!"
                        }
                        throw ApiValidationErrorException(errorMsg)
                    }
                    // An empty error body gets the generic validation message
                    throw ApiValidationErrorException("An unexpected error occurred!")
                }
                else -> {
                    // As in every method, the fallback throws a plain HttpException with the same
                    // text, so a caller cannot tell a 404 from a 500 by the exception alone.
                    throw HttpException("Network Error")
                }
            }
        }
    }
}
