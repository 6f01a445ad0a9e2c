/*
 * Holds one row of a points history, each field optional text that defaults to null.
 */
package com.calrerio.app.data

data class CKPointsRecord(
    val date: String? = null,
    val ymd: String? = null,
    val gia: String? = null,
    val redeemed: String? = null,
    val earned: String? = null,
    val refNo: String? = null,
    val payment: String? = null
)
