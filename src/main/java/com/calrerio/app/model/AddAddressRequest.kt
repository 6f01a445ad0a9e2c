/*
 * Carries the fields for an add-address request; only soID is required, and every other field
 * defaults to null when omitted.
 */
package com.calrerio.app.model

data class AddAddressRequest(
    val soID: String,
    val communityID: String? = null,
    val companyID: String? = null,
    val lname: String? = null,
    val fname: String? = null,
    val mobileNo: String? = null,
    val barangayID: String? = null,
    val cityID: String? = null,
    val remarks: String? = null,
    val streetNo: String? = null,
    val landmark: String? = null,
    val addressSave: Boolean? = null,
)
