/*
 * Turns the system's default-network callbacks into a cold flow of connectivity status. Each
 * collector gets its own callback registration and receives the current state first. The
 * registration is removed when collection ends. Consecutive equal statuses are dropped by
 * distinctUntilChanged.
 */
package com.calrerio.app.communicator

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityObserver(
    private val context: Context
) : ConnectivityObserver {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // trySend does not suspend, which suits these callbacks because they run
                    // outside the coroutine; if a send fails, that status is lost.
                    trySend(ConnectivityObserver.Status.Available)
                }

                override fun onLost(network: Network) {
                    trySend(ConnectivityObserver.Status.Lost)
                }

                override fun onUnavailable() {
                    trySend(ConnectivityObserver.Status.UnAvailable)
                }
            }
            // The current state is emitted before registering, so a collector does not have to
            // wait for a change. For example, starting offline emits UnAvailable at once.
            trySend(
                if (connectivityManager.activeNetwork != null) ConnectivityObserver.Status.Available
                else ConnectivityObserver.Status.UnAvailable
            )
            connectivityManager.registerDefaultNetworkCallback(callback)
            // This keeps the flow open until the collector cancels, then unregisters so the
            // callback does not outlive collection.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.distinctUntilChanged()
    }
}
