/*
 * Maps a ViewDetailsProduct order line into a Product, the shape CheckoutResponse uses for its
 * details.
 */
package com.calrerio.app.mapper

import com.calrerio.app.model.Product
import com.calrerio.app.model.ViewDetailsProduct
import javax.inject.Inject

class ProductListMapper @Inject constructor() : EntityMapper<ViewDetailsProduct, Product> {
    override fun mapEntityToModel(entity: ViewDetailsProduct): Product {
        return Product(
            orderQty = entity.qty?.toIntOrNull(),
            displayName = entity.displayName,
            price = entity.price,
            amount = entity.amount,
            sku = entity.sku,
            withPrescription = entity.withPrescription
        )
    }
}
