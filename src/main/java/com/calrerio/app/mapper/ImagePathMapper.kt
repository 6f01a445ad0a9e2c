/*
 * Copies an ImagePath's three size variants into a new ImagePath; ProductMapper calls it and keeps
 * only the small size as a product image.
 */
package com.calrerio.app.mapper

import com.calrerio.app.ImagePath
import javax.inject.Inject

class ImagePathMapper @Inject constructor() : EntityMapper<ImagePath, ImagePath> {
    override fun mapEntityToModel(entity: ImagePath): ImagePath = ImagePath(
        fullsize = entity.fullsize,
        smallsize = entity.smallsize,
        thumbnail = entity.thumbnail
    )
}
