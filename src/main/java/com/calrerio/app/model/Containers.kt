/*
 * Holds one container record with ad fields, image variants, a promotion and its products. Gson
 * matches the snake_case keys through SerializedName, while kotlinx.serialization ignores that
 * annotation and uses the Kotlin property names.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the payload leaves null, and productsData
 * is a var so its list can be replaced after decoding.
 */
@Serializable
data class Containers (

    @SerializedName("ads_description") val adsDescription : String? = null,
    @SerializedName("ads_id") val adsId : String? = null,
    @SerializedName("ads_img") val adsImg : String? = null,
    @SerializedName("ads_mobile_img") val adsMobileImg : String? = null,
    @SerializedName("ads_position") val adsPosition : String? = null,
    @SerializedName("id") val id : Int? = null,
    @SerializedName("image_variants") val imageVariants : ImageVariants? = null,
    @SerializedName("link") val link : String? = null,
    @SerializedName("name") val name : String? = null,
    @SerializedName("promotion") val promotion : Promotion? = null,
    @SerializedName("slug") val slug : String? = null,
    @SerializedName("productsData") var productsData:MutableList<Product>? = null
)
