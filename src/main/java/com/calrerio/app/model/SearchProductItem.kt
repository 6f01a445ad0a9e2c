/*
 * Describes one product in a search result, keeping every value, price and quantity included, as a
 * nullable string just as the JSON gives it, with defaults that let any key be absent.
 */
package com.calrerio.app.model

import com.calrerio.app.ImagePath
import com.google.gson.annotations.SerializedName

/**
 * image_path has no SerializedName, so Gson matches it to a JSON key spelled exactly image_path.
 */
data class SearchProductItem(

	@field:SerializedName("displayName")
	val displayName: String?=null,

	@field:SerializedName("price")
	val price: String?=null,

	@field:SerializedName("prodID")
	val prodID: String?=null,

	@field:SerializedName("qty")
	val qty: String?=null,

	@field:SerializedName("sku")
	val sku: String?=null,

	@field:SerializedName("slug")
	val slug: String?=null,

	@field:SerializedName("subcategory")
	val subCategory: String?=null,

	@field:SerializedName("category")
	val category: String?=null,

	@field:SerializedName("inventory")
	var inventory: String?=null,

	val image_path : ImagePath?=null
)
