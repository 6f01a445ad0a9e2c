/*
 * Carries a decoded product search response: the matching product items plus the server's message,
 * result count and status flag, each filled from the JSON key named in its field annotation.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ResponseSearch(

	@field:SerializedName("data")
	var data: ArrayList<SearchProductItem>? = ArrayList(),

	@field:SerializedName("message")
	var message: String?,

	@field:SerializedName("product_result_count")
	var productResultCount: Int?,

	@field:SerializedName("status")
	var status: Boolean?
)
