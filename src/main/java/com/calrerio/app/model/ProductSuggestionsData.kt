/*
 * Groups four product recommendation lists that Gson fills from JSON keys written as full English
 * headings, one list per heading.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx serialization does not read Gson's SerializedName, so under that library the keys are
 * the property names rather than the headings.
 */
@Serializable
data class ProductSuggestionsData(
    @SerializedName(value = "Last time you bought this item, you also bought")
    val lastTimeBought: List<Product>,
    @SerializedName(value = "People who bought this item also bought")
    val peopleAlsoBought: List<Product>,
    @SerializedName(value = "Recently viewed products")
    val recentlyViewed: List<Product>,
    @SerializedName(value = "You might also be interested in these items")
    val interestedItems: List<Product>,
)
