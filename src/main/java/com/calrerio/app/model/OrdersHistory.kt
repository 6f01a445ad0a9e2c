/*
 * Models an order history payload: active, cancelled and completed Order lists plus counters, all
 * nullable and defaulting to empty or zero.
 */
package com.calrerio.app.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the snake_case keys from SerializedName, but kotlinx.serialization ignores that
 * annotation and would use the Kotlin property names instead.
 */
@Serializable
data class OrdersHistory (
    @SerializedName("active_so") val activeSo: List<Order>? = listOf(),
    @SerializedName("cancelled_ctr") val cancelledCtr: Int? = 0,
    @SerializedName("cancelled_so")  val cancelledSo: List<Order>? = listOf(),
    @SerializedName("completed_ctr") val completedCtr: Int? = 0,
    @SerializedName("completed_so")  val completedSo: List<Order>? = listOf(),
    @SerializedName("count")         val count: Int? = 0,
    @SerializedName("pending_ctr")   val pendingCtr: Int? = 0
    )
