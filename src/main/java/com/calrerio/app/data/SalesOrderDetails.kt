/*
 * Groups an order header, its line items and a set of optional string fields into one value.
 */
package com.calrerio.app.data

/**
 * Every property has a default, so SalesOrderDetails() gives a default header, no items and every
 * optional field null.
 */
data class SalesOrderDetails(
    val header: SoDetailsHeader = SoDetailsHeader(),
    val details: List<SoDetailsItem> = listOf(),
    val creditdebitcard: String? = null,
    val creditdebitcardServiceFee1: String? = null,
    val creditdebitcardServiceFee2: String? = null,
    val voucherLimit: String? = null,
    val codLimit: String? = null,
    val raffleStart: String? = null,
    val raffleEnd: String? = null,
    val paymayaPromo: String? = null,
    val paymayaQual: String? = null,
    val pwpQual: String? = null,
    val withPrescription: String? = null,
    val ctrPending: String? = null
)
