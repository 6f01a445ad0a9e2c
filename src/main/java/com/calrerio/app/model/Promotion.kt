/*
 * Carries a promotion's id and its qualifier list, where each field defaults to null when absent.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Promotion(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("qualifiers")
    val qualifiers: List<Qualifier?>? = null
)
