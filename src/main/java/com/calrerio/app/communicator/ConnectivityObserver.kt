/*
 * Contract for watching network status as a flow of the four Status values.
 */
package com.calrerio.app.communicator

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    fun observe(): Flow<Status>

    enum class Status {
        Unknown, Available, UnAvailable, Lost
    }
}
