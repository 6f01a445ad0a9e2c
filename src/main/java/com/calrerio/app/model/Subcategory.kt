package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

/**
 * parentCategoryId has no annotation, so Gson reads the JSON key of that exact name.
 */
data class Subcategory(

	@field:SerializedName("id")
	val id: Int?=null,

	@field:SerializedName("link")
	val link: String?=null,

	@field:SerializedName("slug")
	val slug: String?=null,

	@field:SerializedName("subId")
	val subId: Int?=null,

	@field:SerializedName("subcategory")
	val subcategory: String?=null,

	val parentCategoryId : Int?=null
)
