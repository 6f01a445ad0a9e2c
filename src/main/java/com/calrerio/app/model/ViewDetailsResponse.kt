/*
 * Carries one record's header, product lines, address, prescriptions and serial as Gson reads them
 * from JSON; every field is nullable.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

data class ViewDetailsResponse(
    @SerializedName("record_header") val recordHeader: ViewDetailsHeader? = null,
    @SerializedName("record_details") val recordDetails: List<ViewDetailsProduct> ? = null,
    @SerializedName("address_object") val address: Address ? = null,
    val prescriptions: List<UploadPrescriptionResponse>? = null,
    val serial: String? = null
)
