/*
 * Models a request as idle, loading, a typed result, or an error message.
 */
package com.calrerio.app.state

sealed class UIState<out T> {
    object Idle : UIState<Nothing>()
    object Loading : UIState<Nothing>()
    data class Success<out T>(val data: T) : UIState<T>()
    data class Error(val message: String) : UIState<Nothing>()
}
