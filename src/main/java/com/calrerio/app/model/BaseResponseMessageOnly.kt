/*
 * A response carrying only an optional message and status flag, with no payload.
 */
package com.calrerio.app.model

data class BaseResponseMessageOnly(
    val message: String? = null,
    val status: Boolean? = null
)
