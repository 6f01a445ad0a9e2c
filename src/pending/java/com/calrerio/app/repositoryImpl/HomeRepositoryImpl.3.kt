package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import com.calrerio.app.model.ProductSuggestionsData
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

// Home repository calls that fetch containers, container products, product suggestions
// and add a product to the cart.
// Each call goes through networkHandler, checks the HTTP status, and unwraps the response body.
// A 402 or 422 response with an empty body is decoded like a successful one.
class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
) : HomeRepository {
    override suspend fun getAllContainers(): List<Containers>? = networkHandler.safeApiCall {
        val response = homeService.getAllContainers()
        // Any 2xx status counts as success. Only 401, 402 and 422 get specific handling; every
        // other status ends in HttpException.
        if (response.status.value !in 200..299) {
            when (response.status) {
                // A 401 is never decoded, whatever its body holds.
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                // A JSON body without a "message" key gets the fixed fallback
                                // text, so the exception always carries some message.
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                }

                else -> throw HttpException("Network Error")
            }
        }
        // The envelope's data is returned as is, so a successful response without data yields
        // null.
        response.body<BaseResponse<List<Containers>?>>().data
    }

    override suspend fun getContainerProducts(hcID: Int): List<Product>? = networkHandler.safeApiCall {
        // The second argument is always 0 here; only hcID varies between calls.
        val response = homeService.getContainerProducts(hcID, 0)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                }

                else -> throw HttpException("Network Error")
            }
        }
        // Every returned product is copied with hcid set to the requested hcID, overwriting any
        // value from the body. A null data stays null rather than becoming an empty list.
        response.body<BaseResponse<List<Product>?>>().data?.map {
            it.copy(
                hcid = hcID,
            )
        }
    }

    override suspend fun getProductSuggestions(prodId: String): ProductSuggestionsData? = networkHandler.safeApiCall {
        val response = homeService.getProductSuggestion(prodId = prodId)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                }

                else -> throw HttpException("Network Error")
            }
        }
        // As with containers, a missing data field gives null instead of an error.
        response.body<BaseResponse<ProductSuggestionsData?>>().data
    }

    override suspend fun addProductCart(prodId: String): Product? = networkHandler.safeApiCall {
        val response = homeService.addProductCart(prodId = prodId)
        if (response.status.value !in 200..299) {
            when (response.status) {
                HttpStatusCode.Unauthorized -> throw UnAuthorizedAccessException()
                HttpStatusCode.PaymentRequired, HttpStatusCode.UnprocessableEntity -> response.bodyAsText().let {
                    if (it.isNotEmpty()) {
                        throw ApiValidationErrorException(
                            message = JSONObject(it).run {
                                if (has("message"))
                                    optString("message").apply {
                                        println("Got this error :: $this")
                                    }
                                else "An unexpected error occurred!"
                            }
                        )
                    }
                }

                else -> throw HttpException("Network Error")
            }
        }
        // The returned Product is whatever the response's data holds; null if the envelope carries
        // none.
        response.body<BaseResponse<Product?>>().data
    }
}
