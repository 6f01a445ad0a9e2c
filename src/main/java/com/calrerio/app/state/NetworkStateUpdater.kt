/*
 * Stores the latest connectivity status in the view model's network state, replacing any earlier
 * value.
 */
package com.calrerio.app.state

import com.calrerio.app.communicator.ConnectivityObserver
import kotlinx.coroutines.flow.update

class NetworkStateUpdater(private val viewModel: HomeViewModel) {

    suspend fun update(status: ConnectivityObserver.Status) {
        viewModel._networkState.update { status }
    }
}
