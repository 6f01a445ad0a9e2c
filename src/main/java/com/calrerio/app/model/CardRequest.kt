/*
 * Wraps a non-null CardInfoRequest under the JSON key "card" for Gson.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName

data class CardRequest(
    @SerializedName("card") val card: CardInfoRequest
)
