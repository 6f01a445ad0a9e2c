/*
 * Carries a decoded search suggestion response: suggested terms as plain strings, with message,
 * suggestion count and status read from the JSON keys named on each field.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SearchSuggestion(

	@field:SerializedName("data")
	var data: ArrayList<String>? = ArrayList(),

	@field:SerializedName("message")
	var message: String?,

	@field:SerializedName("product_suggestion_count")
	var productSuggestionCount: Int?,

	@field:SerializedName("status")
	var status: Boolean?
)
