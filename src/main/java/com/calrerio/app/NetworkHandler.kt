/*
 * Guards suspend API calls with a connectivity check and session cleanup. safeApiCall asks
 * isConnected first and, with no internet, throws NoInternetConnectionException with a localized
 * message without running the call. Otherwise it returns the call's result; an
 * UnAuthorizedAccessException first clears the DataStoreManager data, and every caught exception
 * is rethrown unchanged.
 */
package com.calrerio.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calrerio.app.api.UnAuthorizedAccessException
import com.calrerio.app.network.exception.NoInternetConnectionException

class NetworkHandler(
    private val context: Context,
    private val dataStoreManager: DataStoreManager
) {
    /**
     * Yields false when the service, active network or its capabilities are null; true needs only
     * NET_CAPABILITY_INTERNET, not a validated connection.
     */
    fun isConnected(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.let { connectivityManager ->
            connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            } ?: false
        } ?: false
    }

    suspend fun <T> safeApiCall(apiCall: suspend () -> T): T {
        if (isConnected()) {
            try {
                return apiCall()
            } catch (e: Exception) {
                when (e) {
                   is UnAuthorizedAccessException -> {
                       // Session is no longer valid: drop stored user data before rethrowing
                       dataStoreManager.clearDataStore()
                       throw e
                   }
                    else -> {
                        throw e
                    }
                }
            }
        } else {
            throw NoInternetConnectionException(context.getString(R.string.no_internet_connection))
        }


    }

}
