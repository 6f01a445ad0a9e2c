/*
 * A @Keep model whose show flag defaults to false while rows is required.
 */
package com.calrerio.app.model

import androidx.annotation.Keep

@Keep
data class AnnouncementResponse(
    val show: Boolean? = false,
    val rows: List<Announcements>
)
