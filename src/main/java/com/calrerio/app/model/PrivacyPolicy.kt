/*
 * Holds privacy policy text that Gson reads from the JSON key privacy, null when absent.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

data class PrivacyPolicy(
    @SerializedName(value = "privacy")
    val privacyPolicy: String? = null
)
