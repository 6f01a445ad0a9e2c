/*
 * Describes one category record that serves both as an object Gson fills from JSON and as a Room
 * row in the category_items table. Each property reads its JSON key through SerializedName. Room
 * stores every property except subcategories as its own column, and catID is the key.
 */
package com.calrerio.app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * catID is stored under the column name categoryId, while id is a separate JSON field that is not
 * the key. Because subcategories is marked Ignore, it is never saved, so categories read back from
 * Room have it null.
 */
@Entity(tableName = "category_items")
data class Category(

    @SerializedName("catID")
    @PrimaryKey
    @ColumnInfo(name = "categoryId")
    var catID: Int? = null,

    @SerializedName("category")
    var category: String? = null,

    @SerializedName("category_img_label")
    var categoryImgLabel: String? = null,

    @SerializedName("category_img_url")
    var categoryImgUrl: String? = null,

    @SerializedName("category_url")
    var categoryUrl: String? = null,

    @SerializedName("completerSequence")
    var completerSequence: String? = null,

    @SerializedName("createdBy")
    var createdBy: String? = null,

    @SerializedName("dateDeleted")
    var dateDeleted: String? = null,

    @SerializedName("dateInserted")
    var dateInserted: String? = null,

    @SerializedName("dateLastEdit")
    var dateLastEdit: String? = null,

    @SerializedName("deletedBy")
    var deletedBy: String? = null,

    @SerializedName("display")
    var display: String? = null,

    @SerializedName("displayOrder")
    var displayOrder: String? = null,

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("is_image")
    var isImageBoolean: Boolean? = null,

    @SerializedName("labelExt")
    var labelExt: String? = null,

    @SerializedName("picExt")
    var picExt: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("subcategories")
    @Ignore
    var subcategories: List<Subcategory>? = null

)
