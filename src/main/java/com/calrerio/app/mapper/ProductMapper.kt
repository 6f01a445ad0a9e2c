/*
 * Builds a Product from a search result item, parsing string counts and using the small image as
 * imageUrl.
 */
package com.calrerio.app.mapper

import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchProductItem
import javax.inject.Inject

class ProductMapper @Inject constructor() : EntityMapper<SearchProductItem, Product> {
    override fun mapEntityToModel(entity: SearchProductItem): Product {
        val imagePath = entity.image_path?.let { ImagePathMapper().mapEntityToModel(it) }
        return Product(
            displayName = entity.displayName,
            slug = entity.slug,
            prodID = entity.prodID,
            inventory = entity.inventory?.toIntOrNull() ?: 0,
            orderQty = entity.qty?.toIntOrNull() ?: 0,
            price = entity.price,
            qty = entity.qty?.toIntOrNull(),
            subcategory = entity.subCategory,
            category = entity.category,
            imageUrl = imagePath?.smallsize,
        )
    }
}
