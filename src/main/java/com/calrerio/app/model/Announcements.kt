/*
 * Holds one announcement's image URL, which may be absent.
 */
package com.calrerio.app.model

data class Announcements(
    val imageUrl: String? = null
)
