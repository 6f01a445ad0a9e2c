package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.PagingBaseResponse
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Product
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

/**
 * Serves product pages from HomeService, with quantities taken from the cart in DashboardDB. The
 * flow variant runs its network and DB work on Dispatchers.IO.
 */
class HomeRepositoryImpl(
    private val homeService: HomeService,
    private val dbRepository: DashboardDB
) : HomeRepository {

    // Emits Triple(hasNext, lastOffset, products) for paginated product lists
    override suspend fun getProductList(
        subCategoryId: Int,
        nextPageOffset: Int
    ): Flow<Triple<Boolean, Int?, List<Product>?>> = flow {
        try {
            val response = homeService.getProducts(subCategoryId, nextPageOffset)

            // Any 2xx status is treated as success.
            if (response.status.value !in 200..299) {
                when (response.status) {
                    HttpStatusCode.PaymentRequired,
                    HttpStatusCode.Unauthorized,
                    HttpStatusCode.UnprocessableEntity -> {
                        val text = response.bodyAsText()
                        if (text.isNotEmpty()) {
                            val jsonString = JSONObject(text)

                            val message =
                                if (jsonString.has("message"))
                                    // Used whenever the key exists, even if its value is blank.
                                    jsonString.optString("message").also {
                                        println("Got this error :: $it")
                                    }
                                else {
                                    "An unexpected error occurred!"
                                }

                            throw ApiValidationErrorException(message)
                        }
                    }

                    else -> {
                        throw HttpException("Network Error")
                    }
                }
            }

            val offsetToUse: Triple<Boolean, Int?, List<Product>?> =
                Triple(
                    response.call.body<PagingBaseResponse<List<Product>?>>().hasNext ?: false,
                    response.call.body<PagingBaseResponse<List<Product>?>>().last_offset,
                    response.call.body<PagingBaseResponse<List<Product>?>>().data
                )

            // Restore cart quantities from local DB
            val cartItems = dbRepository.getCartList().firstOrNull()
            // The merge runs only when both the page and the cart are non-empty.
            if (offsetToUse.third.isNullOrEmpty().not() && cartItems.isNullOrEmpty().not()) {
                // For duplicate prodIDs the last cart row wins.
                val qtyMap = cartItems!!.associateBy { it.prodID }
                // Products missing from the cart are reset to 0, so stale quantities from an
                // earlier page never survive.
                offsetToUse.third?.forEach { product ->
                    product.localCartQty = qtyMap[product.prodID]?.localCartQty ?: 0
                }
            }

            emit(
                offsetToUse
            )

        } catch (e: Exception) {
            // Every failure, including the ApiValidationErrorException thrown above, becomes one
            // empty last page (hasNext false, offset 0), so collectors never see the exception.
            emit(Triple(false, 0, emptyList()))
            e.printStackTrace()
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getProducts(
        subCategoryId: Int,
        nextPageOffset: Int
    ): List<Product>? {
        val response = homeService.getProducts(subCategoryId, nextPageOffset)

        if (response.status.value !in 200..299) {
            when (response.status) {
                // Unlike getProductList, 401 gets its own exception here, and all exceptions reach
                // the caller.
                HttpStatusCode.Unauthorized -> {
                    throw UnAuthorizedAccessException()
                }

                HttpStatusCode.PaymentRequired,
                HttpStatusCode.UnprocessableEntity -> {
                    val text = response.bodyAsText()
                    if (text.isNotEmpty()) {
                        val jsonString = JSONObject(text)

                        val message =
                            if (jsonString.has("message"))
                                jsonString.optString("message").also {
                                    println("Got this error :: $it")
                                }
                            else {
                                "An unexpected error occurred!"
                            }

                        throw ApiValidationErrorException(message)
                    }
                }

                else -> {
                    throw HttpException("Network Error")
                }
            }
        }

        // The plain BaseResponse carries no paging fields, so callers get only the list.
        val data = response.call.body<BaseResponse<List<Product>?>>()
        return data.data
    }
}
