/*
 * Banner entry stored in Room's banner_items table with bannerID as the key; it carries separate
 * mobile, desktop and container links.
 */
package com.calrerio.app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "banner_items")
data class Banner(
    @PrimaryKey
    val bannerID: Int? = null,
    val containerLink: String? = null,
    val desktopLink: String? = null,
    val id: Int? = null,
    val link: String? = null,
    val mobileLink: String? = null
)
