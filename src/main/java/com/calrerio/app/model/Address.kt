/*
 * Holds one address record for kotlinx.serialization. Every property is nullable, and all but
 * remember_address default to null, so input that omits any field still decodes.
 */
package com.calrerio.app.model

import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val serial: String? = null,
    val addr_id: String? = null,
    val communityID: Int? = null,
    val companyID: String? = null,
    val fname: String? = null,
    val lname: String? = null,
    val mobileNo: String? = null,
    val streetNo: String? = null,
    val barangay: String? = null,
    val city: String? = null,
    val province: String? = null,
    val provinceID: String? = null,
    val cityID: String? = null,
    val barangayID: String? = null,
    val landmark: String? = null,
    val is_company_address: Int? = null,
    val tooltip_msg: String? = null,
    val discount: String? = null,
    val complete_address: String? = null,
    val remember_address: Boolean? = false,
    val soID: String? = null,
    val deliveryType: String? = null,
    val amountDue: String? = null,
    val delFeeType: String? = null,
    val totalSavings: String? = null,
    val withPrescription: String? = null
)
