/*
 * Pairs desktop and mobile image strings; one missing from the input decodes as null.
 */
package com.calrerio.app.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageVariants(
    val desktop: String? = null,
    val mobile: String? = null
)
