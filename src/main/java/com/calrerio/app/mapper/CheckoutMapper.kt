/*
 * Turns a ViewDetailsResponse into a CheckoutResponse by handing its header to HeaderMapper and
 * its details to ProductListMapper.
 */
package com.calrerio.app.mapper

import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.ViewDetailsResponse
import javax.inject.Inject

class CheckoutMapper @Inject constructor() : EntityMapper<ViewDetailsResponse, CheckoutResponse?> {
    override fun mapEntityToModel(entity: ViewDetailsResponse): CheckoutResponse? {
        // A missing header or details part stays null rather than being mapped, and each mapper is
        // created inline instead of injected.
        return CheckoutResponse(
            recordHeader = entity.recordHeader?.let { HeaderMapper().mapEntityToModel(it) },
            recordDetails = entity.recordDetails?.let { ProductListMapper().mapEntityToModel(it) },
        )
    }
}
