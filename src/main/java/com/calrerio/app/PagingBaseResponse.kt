/*
 * Serializable generic envelope carrying a payload with nullable status, message, next-page flag
 * and last offset.
 */
package com.calrerio.app

import kotlinx.serialization.Serializable

@Serializable
data class PagingBaseResponse<T>(
    val data: T,
    val message: String?,
    val status: Boolean?,
    val hasNext: Boolean?,
    val last_offset: Int?
)
