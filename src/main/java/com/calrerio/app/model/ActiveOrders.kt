/*
 * A @Keep model holding one optional ctr string, null when not supplied.
 */
package com.calrerio.app.model

import androidx.annotation.Keep

@Keep
data class ActiveOrders(
    val ctr: String? = null,
)
