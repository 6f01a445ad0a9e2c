/*
 * Generic serializable wrapper holding the payload plus an optional message and status flag.
 */
package com.calrerio.app

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse<T>(
    val data: T,
    val message: String?,
    val status: Boolean?
)
