package com.calrerio.app.data

/**
 * records may be null rather than empty; ckpoints and count arrive as text.
 */
data class MyCKPointsResponse(
    val records: List<CKPointsRecord>? = null,
    val ckpoints: String? = null,
    val count: String? = null
)
