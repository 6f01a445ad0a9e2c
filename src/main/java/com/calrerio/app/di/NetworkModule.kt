/*
 * Hilt module providing the app-wide API HttpClient as a singleton. The base URL is resolved once,
 * when the client is first built. The token lookup runs on every request and the 401 check runs on
 * every response.
 */
package com.calrerio.app.di

import android.content.Context
import android.content.pm.PackageManager
import com.calrerio.app.DataStoreManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.http.HttpStatusCode
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.firstOrNull

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule
{
    // Manifest meta-data key, read only when no system property supplies the base URL.
    private const val BASE_URL_KEY = "com.calrerio.app.API_BASE_URL"

    /**
     * The services' client: the payMaya client's engine, timeouts, logging and Gson, plus the API
     * base URL (the calrerio.api.baseUrl property, else the manifest's meta-data), the stored
     * access token on every request and the log-out trigger on a 401.
     */
    @Provides
    @Singleton
    fun provideApiClient(
        @ApplicationContext context: Context,
        @Named("payMayaClient") client: HttpClient,
        dataStoreManager: DataStoreManager
    ): HttpClient {
        // A system property takes precedence. Otherwise the manifest meta-data must contain the
        // key, or the !! throws and the client cannot be provided.
        val baseUrl = System.getProperty("calrerio.api.baseUrl")
            ?: context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getString(BASE_URL_KEY)!!
        // config derives a new client from the payMaya one, keeping its settings and adding the
        // ones below.
        return client.config {
            defaultRequest {
                url(baseUrl)
            }
            // The stored user is read on each request, so a token saved after login is used
            // without rebuilding the client. When no user is stored, the request goes out without
            // an Authorization header.
            install(createClientPlugin("SessionToken") {
                onRequest { request, _ ->
                    dataStoreManager.userModel.firstOrNull()?.let { request.bearerAuth(it.accessToken) }
                }
                // Every 401 response triggers log-out through the data store, and the response
                // still reaches the caller.
                onResponse { response ->
                    if (response.status == HttpStatusCode.Unauthorized) {
                        dataStoreManager.triggerLogOut()
                    }
                }
            })
        }
    }
}
