/*
 * Describes a home menu item that Room stores in the home_menu_items table, mapped from JSON by
 * both Gson and kotlinx.serialization.
 */
package com.calrerio.app

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Because hcID defaults to an empty string, items built without one all share the same primary
 * key.
 */
@Serializable
@Entity(tableName = "home_menu_items")
data class HomeMenu(

    @field:SerializedName("hcID")
    @PrimaryKey
    val hcID: String = "",

    @field:SerializedName("label")
    val label: String? = null,

    @field:SerializedName("type")
    val type: String? = null
)
