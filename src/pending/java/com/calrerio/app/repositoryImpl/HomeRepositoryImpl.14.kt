/*
 * Sends cart and order requests through HomeService on the injected IO dispatcher and turns each
 * HTTP response into a Resource instead of throwing. The three methods share one path. A 2xx
 * status deserializes the body into BaseResponse, and 401 becomes UnAuthorizedAccessException. A
 * 402 or 422 status reads a JSON "message" field into ApiValidationErrorException, and any other
 * status becomes a generic HttpException. Any Exception raised along the way is caught and
 * returned as Resource.Error, with NoSuchElementException reported as a lost connection.
 */
package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.Resource
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.ActiveOrders
import com.calrerio.app.model.AddToCartPayload
import com.calrerio.app.model.ItemsInCart
import com.calrerio.app.model.OrderNewPayload
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.network.exception.NoInternetConnectionException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The dispatcher is supplied by the caller, so tests can pass a test dispatcher in place of a real
 * IO pool.
 */
class HomeRepositoryImpl(
    private val dispatcherIO : CoroutineDispatcher,
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
):HomeRepository {
    /**
     * Loads the cart for userID. The payload type is nullable, so a successful response may still
     * carry no ItemsInCart.
     */
    override suspend fun fetchCart(userID: String): Resource<BaseResponse<ItemsInCart?>> = withContext(dispatcherIO){
        try {
            val request = homeService.fetchCart(userID)
            when {
                // The range is inclusive, so any status from 200 to 299 (for example 201) is
                // treated as success and its body is deserialized.
                request.status.value in 200..299 -> {
                    val response = request.call.body<BaseResponse<ItemsInCart?>>()
                    Resource.Success(response)
                }
                // 401 is checked before the body-reading branch, so an unauthorized response is
                // never parsed for a message.
                request.status == HttpStatusCode.Unauthorized -> {
                    Resource.Error(UnAuthorizedAccessException())
                }
                // 402 and 422 are the only statuses whose body is read for a server-supplied
                // message.
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    // An empty body skips parsing, because JSONObject("") would throw and end up
                    // in the catch block as a raw JSONException.
                    if (error.isNotEmpty()) {
                        // A non-empty body that is not a JSON object throws here, and the catch
                        // below returns that exception unchanged as Resource.Error.
                        val jsonObject = JSONObject(error)
                        // For example, {"message":"Out of stock"} yields "Out of stock", while a
                        // body without that key, such as {"error":"x"}, yields the fixed fallback
                        // text.
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        Resource.Error(ApiValidationErrorException(errorMsg))
                    } else {
                        Resource.Error(HttpException("Network Error"))
                    }
                }
                else -> {
                    Resource.Error(HttpException("Network Error"))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            when (ex) {
                is NoSuchElementException -> {
                    // NoSuchElementException is the one exception type remapped, and it becomes
                    // NoInternetConnectionException with a fixed message.
                    Resource.Error(NoInternetConnectionException("No Internet connection !"))
                }
                else -> {
                    // Every other exception is passed through so the caller can inspect its type.
                    Resource.Error(ex)
                }
            }
        }
    }
    /**
     * Posts the cart addition. The status handling matches fetchCart, but a success is decoded as
     * BaseResponse with a nullable Boolean payload.
     */
    override suspend fun addToCart(addToCartPayload: AddToCartPayload): Resource<BaseResponse<Boolean?>> = withContext(dispatcherIO){
        try {
            val request = homeService.addToCart(addToCartPayload)
            when {
                request.status.value in 200..299 -> {
                    val response = request.call.body<BaseResponse<Boolean?>>()
                    Resource.Success(response)
                }
                request.status == HttpStatusCode.Unauthorized -> {
                    Resource.Error(UnAuthorizedAccessException())
                }
                // As in fetchCart, this is the only branch that reads a message from the response
                // body.
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        Resource.Error(ApiValidationErrorException(errorMsg))
                    } else {
                        Resource.Error(HttpException("Network Error"))
                    }
                }
                else -> {
                    Resource.Error(HttpException("Network Error"))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            when (ex) {
                is NoSuchElementException -> {
                    // Same remapping as fetchCart, so callers can handle connectivity the same way
                    // for every method.
                    Resource.Error(NoInternetConnectionException("No Internet connection !"))
                }
                else -> {
                    Resource.Error(ex)
                }
            }
        }
    }
    /**
     * Places a new order with the same status-to-Resource mapping and Boolean payload type as
     * addToCart.
     */
    override suspend fun buyNew(orderNewPayload: OrderNewPayload): Resource<BaseResponse<Boolean?>> = withContext(dispatcherIO){
        try {
            val request = homeService.buyNew(orderNewPayload)
            when {
                request.status.value in 200..299 -> {
                    val response = request.call.body<BaseResponse<Boolean?>>()
                    Resource.Success(response)
                }
                request.status == HttpStatusCode.Unauthorized -> {
                    Resource.Error(UnAuthorizedAccessException())
                }
                // A 402 or 422 rejection of the order carries the server's message, or the
                // fallback text when the key is absent.
                request.status == HttpStatusCode.PaymentRequired || request.status == HttpStatusCode.UnprocessableEntity  -> {
                    val error = request.bodyAsText()
                    if (error.isNotEmpty()) {
                        val jsonObject = JSONObject(error)
                        val errorMsg = if (jsonObject.has("message")) {
                            val result = jsonObject.optString("message")
                            println("Got this error :: $result")
                            result
                        } else {
                            "An unexpected error occurred!"
                        }
                        Resource.Error(ApiValidationErrorException(errorMsg))
                    } else {
                        Resource.Error(HttpException("Network Error"))
                    }
                }
                else -> {
                    Resource.Error(HttpException("Network Error"))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            when (ex) {
                is NoSuchElementException -> {
                    // NoSuchElementException again becomes the no-connection error, and other
                    // exceptions are returned as they are.
                    Resource.Error(NoInternetConnectionException("No Internet connection !"))
                }
                else -> {
                    Resource.Error(ex)
                }
            }
        }
    }

}
