package com.calrerio.app.data

/**
 * records may be null rather than empty; ckpoints and count arrive as text. type is the ledger
 * that was asked for ("1" earned, "2" redeemed), set by the app after the response arrives.
 */
data class MyCKPointsResponse(
    val records: List<CKPointsRecord>? = null,
    val ckpoints: String? = null,
    val count: String? = null,
    val type: String? = null
)
