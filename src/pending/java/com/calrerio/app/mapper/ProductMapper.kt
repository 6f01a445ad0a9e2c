package com.calrerio.app.mapper

import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchProductItem
import javax.inject.Inject

class ProductMapper @Inject constructor() : EntityMapper<SearchProductItem, Product> {
    override fun mapEntityToModel(entity: SearchProductItem): Product {
        // Only the small-size path is kept on the product.
        val imagePath = entity.image_path?.let { ImagePathMapper().mapEntityToModel(it) }
        return Product(
            prodName = entity.displayName,
            slug = entity.slug,
            prodID = entity.prodID,
            stockQty = entity.inventory?.toIntOrNull() ?: 0,
            orderedQty = entity.qty?.toIntOrNull() ?: 0,
            prodStandardPrice = entity.price,
            qty = entity.qty?.toIntOrNull(),
            subCat = entity.subCategory,
            cat = entity.category,
            imagePath = imagePath?.smallsize,
        )
    }
}
