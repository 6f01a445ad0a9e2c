/*
 * Implements the stock, invoice-confirm, payment-method and re-payment calls of HomeRepository.
 * Each method calls the matching HomeService function, decodes the response as a BaseResponse of
 * the expected type, and returns only its data field, all wrapped in networkHandler.safeApiCall.
 * The class keeps no state beyond its two injected collaborators.
 */
package com.calrerio.app.repositoryImpl

import com.calrerio.app.BaseResponse
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.ApiValidationErrorException
import com.calrerio.app.api.HomeService
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.model.Address
import com.calrerio.app.model.PaymentMethodVoucher
import com.calrerio.app.model.Product
import com.calrerio.app.model.RePayment
import com.calrerio.app.model.UploadPayment
import com.calrerio.app.network.exception.HttpException
import com.calrerio.app.repository.HomeRepository
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.File
import org.json.JSONObject

class HomeRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val homeService: HomeService
): HomeRepository {

    /**
     * The list type allows null elements, so callers must handle null products as well as a null
     * result.
     */
    override suspend fun availableStock(soNo: String): List<Product?> {
        // This call and the next three go through parseBody, so a non-2xx status becomes the
        // exception mapped there instead of being decoded as a success.
        return networkHandler.safeApiCall { homeService.availableStock(soNo).parseBody<BaseResponse<List<Product?>>>().data }
    }

    override suspend fun invoiceConfirm(soNo: String): Address? {
        return networkHandler.safeApiCall { homeService.invoiceConfirm(soNo).parseBody<BaseResponse<Address?>>().data }
    }

    override suspend fun getPaymentMethodList(): PaymentMethodVoucher? {
        return networkHandler.safeApiCall { homeService.getPaymentMethodList().parseBody<BaseResponse<PaymentMethodVoucher?>>().data }
    }

    override suspend fun rePayment(
        paymentMethod: String,
        voucherId: String,
        testPayNo: String,
        soNo: String
    ): RePayment? {
        // The four strings go to homeService.rePayment in this same order. Since they share a
        // type, swapping two of them would still compile.
        return networkHandler.safeApiCall { homeService.rePayment(paymentMethod,voucherId,testPayNo,soNo).parseBody<BaseResponse<RePayment?>>().data }
    }

}
