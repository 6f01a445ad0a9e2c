package com.calrerio.app.repositoryImpl

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.calrerio.app.PagingBaseResponse
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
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

class HomeRepositoryImpl(
    private val homeService: HomeService,
    private val dbRepository: DashboardDB
) : HomeRepository {

    /**
     * PagingConfig.pageSize here is 1, so each page load requests one item.
     */
    override fun getProducts(subCategoryId: Int): Flow<PagingData<Product>> {
        return Pager(
            config = PagingConfig(pageSize = 1),
            pagingSourceFactory = { RepositoryDataSource(homeService, subCategoryId) }
        ).flow
    }

    override fun viewAllContainerProducts(
        hcID: Int,
        offSet: Int
    ): Flow<Triple<Boolean, Int?, List<Product>?>> {
        return  flow {
            try {
                val requestResult = homeService.getContainerProducts(hcID, offSet)
                if (requestResult.status.value !in 200..299) {
                    // Only 401, 402 and 422 responses have their body read for a "message" field;
                    // any other non-2xx status throws HttpException directly.
                    if (requestResult.status in listOf(
                            HttpStatusCode.Unauthorized,
                            HttpStatusCode.PaymentRequired,
                            HttpStatusCode.UnprocessableEntity
                        ))
                    {
                        val responseBody = requestResult.bodyAsText()
                        // An empty error body falls through to the regular response parsing below
                        if (responseBody.isNotEmpty())
                        {
                            val jsonObject = JSONObject(responseBody)
                            val errorMessage = when{
                                jsonObject.has("message") ->{
                                    val messageObject = jsonObject.optString("message")
                                    println("Got this error :: $messageObject")
                                    messageObject
                                }
                                else -> "An unexpected error occurred!"
                            }
                            throw ApiValidationErrorException(errorMessage)
                        }
                    }
                    else
                    {
                        throw HttpException("Network Error")
                    }
                }
                // A missing or null hasNext counts as false.
                val hasNext = requestResult.body<PagingBaseResponse<List<Product>?>>().hasNext == true
                val last_offset = requestResult.body<PagingBaseResponse<List<Product>?>>().last_offset
                val data = requestResult.body<PagingBaseResponse<List<Product>?>>().data
                val tripleValues = Triple(hasNext, last_offset, data)

                // Only the first emission of the cart flow is used; an empty flow gives null and
                // skips the merge.
                val dbItemList = dbRepository.getCartList().firstOrNull()

                // Quantities are overwritten only when both lists are non-empty; products absent
                // from the cart then get 0, otherwise localCartQty is left unchanged.
                if (!tripleValues.third.isNullOrEmpty() && !dbItemList.isNullOrEmpty()) {
                    val dbItemMap = dbItemList.associateBy { it.prodID }
                    tripleValues.third?.forEach { item ->
                        item.localCartQty = dbItemMap[item.prodID]?.localCartQty ?: 0
                    }
                }
                emit(tripleValues)
            }catch (e : Exception){
                // Every exception thrown above, including ApiValidationErrorException and
                // HttpException, ends here, so collectors always get one emission and receive
                // (false, 0, empty list) on failure instead of an error.
                emit(Triple(false, 0, emptyList()))
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

}
