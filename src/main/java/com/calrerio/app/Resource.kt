/*
 * Outcome of an operation: either Success carrying data or Error carrying the exception.
 */
package com.calrerio.app

sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val exception: Exception) : Resource<Nothing>()
}
