/*
 * Holds a nullable token string that Gson reads from the JSON key access_token.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName

data class ResponseRegister(
    @SerializedName("access_token")
    val accessToken: String?
)
