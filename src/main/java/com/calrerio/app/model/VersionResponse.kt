/*
 * Holds the Android version string and red banner message read from JSON.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

data class VersionResponse(
    @SerializedName("android_version") val androidVersion: String ? = null,
    @SerializedName("red_banner_msg") val redBanner: String ? = null
)
