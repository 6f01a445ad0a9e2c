/*
 * Holds a prescription upload reply, mapping snake_case JSON keys onto nullable properties via
 * Gson.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

data class UploadPrescriptionResponse(
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("is_pdf") val isPdf: Boolean? = false
)
