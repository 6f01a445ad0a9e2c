/*
 * Hilt module that builds app-wide network and repository objects. A NetworkConnectivityObserver
 * is created from the application context and handed out again as the ConnectivityObserver
 * interface. NetworkHandler combines the context with DataStoreManager, and each repository is
 * built from it plus its service; the home repository also gets DashboardDB. Only the repositories
 * and the Ktor client are @Singleton; the observer and NetworkHandler are rebuilt for each
 * injection.
 */
package com.calrerio.app.di

import android.content.Context
import android.util.Log
import com.calrerio.app.DataStoreManager
import com.calrerio.app.NetworkHandler
import com.calrerio.app.api.AuthService
import com.calrerio.app.api.HomeService
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.communicator.NetworkConnectivityObserver
import com.calrerio.app.repository.AuthRepository
import com.calrerio.app.repository.HomeRepository
import com.calrerio.app.repositoryImpl.AuthRepositoryImpl
import com.calrerio.app.repositoryImpl.HomeRepositoryImpl
import com.calrerio.app.room.dao.repository.DashboardDB
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.serialization.gson.gson
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule
{
    private val TAG: String = "AppModule"

    @Provides
    fun networkManager(@ApplicationContext context: Context): NetworkConnectivityObserver {
        return NetworkConnectivityObserver(context)
    }

    // Returns the same instance Hilt made with networkManager; since that provider is unscoped,
    // each ConnectivityObserver request gets a fresh observer.
    @Provides
    fun connectivityObserver(observer: NetworkConnectivityObserver): ConnectivityObserver {
        return observer
    }

    @Provides
    fun provideNetworkHandler(
        @ApplicationContext context: Context,
        dataStoreManager : DataStoreManager
    ): NetworkHandler {
        return NetworkHandler(context,dataStoreManager)
    }

    // Singleton scope keeps one HomeRepositoryImpl for the app, so the NetworkHandler passed in is
    // created once for it.
    @Provides
    @Singleton
    fun provideHomeRepository(
        networkHandler: NetworkHandler,
        homeService: HomeService,
        dbRepository : DashboardDB
    ): HomeRepository {
        return HomeRepositoryImpl(networkHandler,homeService,dbRepository)
    }

    @Provides
    @Singleton
    fun provideAuthRepository(
        networkHandler: NetworkHandler,
        authService: AuthService)
    : AuthRepository {
        return AuthRepositoryImpl(networkHandler,authService)
    }

    // Callers must request this client with @Named("payMayaClient"), or Hilt cannot match it.
    @Provides
    @Named("payMayaClient")
    @Singleton
    fun provideHttpClient():HttpClient {
        return HttpClient(OkHttp) {
            engine {
                // this: OkHttpConfig
            }
            // Non-2xx responses are returned instead of thrown, so callers must check the status
            // themselves.
            expectSuccess = false

            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        android.util.Log.v("HttpClientLogger", message)
                    }
                }
                // ALL logs headers and bodies at verbose level.
                level = LogLevel.ALL
            }

            install(HttpTimeout) {

                // The value is in milliseconds despite the name: 120000 ms is 120 s, used for
                // request, connect and socket limits.
                val timeOutSeconds = TIME_OUT_MS
                requestTimeoutMillis = timeOutSeconds
                connectTimeoutMillis = timeOutSeconds
                socketTimeoutMillis = timeOutSeconds
            }

            // Runs on every response, logging the status code and the response object.
            install(ResponseObserver) {
                onResponse { response ->
                    Log.d("HttpClientLogger - HTTP status", "${response.status.value}")
                    Log.d("HttpClientLogger - Response:", "$response")
                }
            }

            install(ContentNegotiation) {
                // Request and response bodies are converted with Gson.
                gson()
            }

        }
    }
}
