/*
 * Requests one page of products from HomeService and turns the HTTP response into one emitted
 * triple: a has-next flag, the last offset and the item list. The request runs only when the
 * returned flow is collected, and it runs on Dispatchers.IO. Non-2xx responses raise exceptions
 * inside the try. The catch below absorbs every exception, including JSON parse failures, so
 * collectors receive a fallback triple instead of an error.
 */
package com.calrerio.app.ui

import com.calrerio.app.PagingBaseResponse
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException

import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.json.JSONObject

class NewsManuelPagingRepository @Inject constructor(
    private val newsApiService: HomeService
) {
    /**
     * Fetch list of products from the backend
     */
    suspend fun getNews(page: Int): Flow<Triple<Boolean, Int?, List<Product>?>> = flow {
        val result: Triple<Boolean, Int?, List<Product>?> = try {
            newsApiService.getProducts(97, page).also {
                // handle error
                if (it.status.value !in 200..299) {
                    // Only 401, 402 and 422 have their body read for a server message; any other
                    // non-2xx status becomes an HttpException.
                    if (it.status == HttpStatusCode.Unauthorized || it.status == HttpStatusCode.PaymentRequired || it.status == HttpStatusCode.UnprocessableEntity) {
                        val errorBody = it.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (errorBody.isNotEmpty()) {
                            // A body that is not a JSON object makes this constructor throw, and
                            // the outer catch absorbs that as well.
                            val jObjError = JSONObject(errorBody)
                            val message = if (jObjError.has("message")) {
                                jObjError.optString("message").also { serverErrorMessage ->
                                    println("Got this error :: $serverErrorMessage")
                                }
                            } else {
                                "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(message)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }else{
                        throw HttpException("Network Error")
                    }
                }
            }.let { response ->
                val hasNext = response.body<PagingBaseResponse<List<Product>?>>().hasNext
                val lastOffset = response.body<PagingBaseResponse<List<Product>?>>().last_offset
                val data = response.body<PagingBaseResponse<List<Product>?>>().data
                // Builds (has next page, last offset, items); a null hasNext counts as false.
                Triple(hasNext == true, lastOffset,data)
            }
        } catch (e: Exception) {
            // This is the fallback for any thrown error: no next page, offset 0 and no items.
            Triple(false,0, emptyList<Product>())
        }
        // Exactly one value is emitted per collection.
        emit(result)
    }.flowOn(Dispatchers.IO)
}
