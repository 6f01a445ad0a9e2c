/*
 * Loads one subcategory's products into the Paging library page by page, using the item offset as
 * the page key. load asks HomeService.getProducts for the given offset, turns a non-2xx response
 * into an exception, and wraps that exception in LoadResult.Error. A successful body becomes a
 * page, and its next key is the offset plus 20 while the server reports more items.
 */
package com.calrerio.app.repositoryImpl

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calrerio.app.PagingBaseResponse
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject

/**
 * [PagingSource] implmentation used to Fatch data from Api and pass into Paging library.
 */

class RepositoryDataSource(
    private val pagingApi: HomeService,
    private val subCategoryId: Int
) :
    PagingSource<Int, Product>() {
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        // load never sets a prevKey, so this in practice takes the nextKey minus 20; a nextKey of
        // 40 gives a refresh offset of 20.
        return state.anchorPosition?.let { position ->
            state.closestPageToPosition(position)?.prevKey?.plus(20)
                ?: state.closestPageToPosition(position)?.nextKey?.minus(20)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            // The first load has no key and starts at offset 0.
            val lastLoaded = params.key ?: 0
            val response = pagingApi.getProducts(subCategoryId, lastLoaded)
            val statusCode = response.status.value
            if (statusCode !in 200..299) {
                when (response.status) {
                    // Only these three statuses read the body for a server message; every other
                    // failure status becomes a generic HttpException.
                    HttpStatusCode.PaymentRequired, HttpStatusCode.Unauthorized, HttpStatusCode.UnprocessableEntity -> {
                        val errorBody = response.bodyAsText()
                        // An empty error body throws the generic validation message
                        if (errorBody.isNotEmpty()) {
                            // A body that is not valid JSON throws here and is caught below.
                            val jObjError = JSONObject(errorBody)
                            var message = "An unexpected error occurred!"
                            if (jObjError.has("message")) {
                                message = jObjError.optString("message")
                                println("Got this error :: $message")
                            }
                            throw ApiValidationErrorException(message)
                        }
                        throw ApiValidationErrorException("An unexpected error occurred!")
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }
            // A missing data list gives an empty page, and a missing hasNext counts as false,
            // which ends paging.
            val data = response.body<PagingBaseResponse<List<Product>?>>().data
            val hasNext = response.body<PagingBaseResponse<List<Product>?>>().hasNext ?: false
            val offset = response.body<PagingBaseResponse<List<Product>?>>().last_offset
            // With lastLoaded 20 and hasNext true, the next key is 40.
            LoadResult.Page(
                data = data ?: emptyList(),
                prevKey = null,
                nextKey = if (hasNext) lastLoaded + 20 else null,
            )
        } catch (e: Exception) {
            // Network, HTTP and parsing failures all reach the Paging library as an error result
            // instead of propagating.
            LoadResult.Error(e)
        }
    }
}
