/*
 * Pharmacy menu entry stored in a Room table and mapped by both kotlinx serialization and Gson.
 */
package com.calrerio.app

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Because label is the primary key, entries sharing a label map to one row.
 */
@Serializable
@Entity(tableName = "pharmacy_menu_items")
data class PharmacyMenu(
    @SerializedName("label")
    @PrimaryKey
    val label: String = "",

    @SerializedName("subId")
    val subId: String? = null,

    @SerializedName("type")
    val type: String? = null,
)
