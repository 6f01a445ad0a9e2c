/*
 * Holds three optional image path strings, full, small and thumbnail size, which Gson and
 * kotlinx.serialization can both read, each possibly null.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ImagePath(

    @field:SerializedName("fullsize")
    val fullsize: String? = null,

    @field:SerializedName("smallsize")
    val smallsize: String? = null,

    @field:SerializedName("thumbnail")
    val thumbnail: String? = null
)
