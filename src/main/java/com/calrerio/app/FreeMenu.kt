/*
 * Serializable free-menu item, also stored in Room's free_menu_items table with hcID as the
 * primary key.
 */
package com.calrerio.app

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "free_menu_items")
data class FreeMenu(
    @PrimaryKey
    val hcID: String = "",
    val label: String = "",
    val type: String? = null,
    val categoryImage: String? = null
)
