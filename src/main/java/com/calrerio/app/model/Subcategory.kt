/*
 * Models a subcategory that Gson reads from JSON and Room stores as a row of subcategory_items,
 * with id as the primary key.
 */
package com.calrerio.app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * parentCategoryId has no SerializedName, so Gson reads it under its own property name, while Room
 * stores it in the column categoryId.
 */
@Entity(tableName = "subcategory_items")
data class Subcategory(

	@field:SerializedName("id")
	@PrimaryKey
	val id: Int?=null,

	@field:SerializedName("link")
	val link: String?=null,

	@field:SerializedName("slug")
	val slug: String?=null,

	@field:SerializedName("subId")
	val subId: Int?=null,

	@field:SerializedName("subcategory")
	val subcategory: String?=null,

	@ColumnInfo(name = "categoryId")
	val parentCategoryId : Int?=null
)
