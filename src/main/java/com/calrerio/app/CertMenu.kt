/*
 * Holds one cert_menu_items row in a Room table, keyed by label, which Gson and
 * kotlinx.serialization can also convert.
 */
package com.calrerio.app

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson uses the same field names, and subId and type stay null when absent.
 */
@Serializable
@Entity(tableName = "cert_menu_items")
data class CertMenu(
    @SerializedName("label") @PrimaryKey val label: String = "",
    @SerializedName("subId") val subId: String? = null,
    @SerializedName("type") val type: String? = null
)
