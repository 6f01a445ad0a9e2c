/*
 * Supplies HomeViewModel instances from five providers: a network connectivity observer, the home
 * repository, a DataStoreManager, the dashboard database and an HttpClient. The providers are
 * stored once, through the constructor or through create. get() resolves all five and forwards
 * them to newInstance, which is the only place HomeViewModel's constructor is invoked, so edits to
 * that constructor must be mirrored in all four signatures here.
 */
package com.calrerio.app.state;

import com.calrerio.app.DataStoreManager;
import com.calrerio.app.communicator.NetworkConnectivityObserver;
import com.calrerio.app.repository.HomeRepository;
import com.calrerio.app.room.dao.repository.DashboardDB;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<NetworkConnectivityObserver> networkManagerProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<DashboardDB> dbRepositoryProvider;

  private final Provider<HttpClient> provideHttpClientProvider;

  public HomeViewModel_Factory(Provider<NetworkConnectivityObserver> networkManagerProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<DashboardDB> dbRepositoryProvider, Provider<HttpClient> provideHttpClientProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
    this.provideHttpClientProvider = provideHttpClientProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments follow the HomeViewModel constructor order, and Java evaluates them left to right,
    // so the network observer's provider is queried first and the HttpClient's last on each call.
    return newInstance(networkManagerProvider.get(), homeRepositoryProvider.get(), dataStoreManagerProvider.get(), dbRepositoryProvider.get(), provideHttpClientProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<NetworkConnectivityObserver> networkManagerProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<DashboardDB> dbRepositoryProvider, Provider<HttpClient> provideHttpClientProvider) {
    return new HomeViewModel_Factory(networkManagerProvider, homeRepositoryProvider, dataStoreManagerProvider, dbRepositoryProvider, provideHttpClientProvider);
  }

  /**
   * Builds the view model from already-resolved objects without touching any provider, for callers
   * that hold the dependencies themselves.
   */
  public static HomeViewModel newInstance(NetworkConnectivityObserver networkManager,
      HomeRepository homeRepository, DataStoreManager dataStoreManager, DashboardDB dbRepository,
      HttpClient provideHttpClient) {
    return new HomeViewModel(networkManager, homeRepository, dataStoreManager, dbRepository, provideHttpClient);
  }
}
