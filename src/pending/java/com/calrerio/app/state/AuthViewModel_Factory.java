/*
 * Supplies AuthViewModel instances by resolving three dependencies from providers stored at
 * construction and handing them to the view model's constructor. The constructor and create are
 * two equal ways to build the factory. newInstance is the only place AuthViewModel's constructor
 * is called, so a change to that constructor's parameters needs a matching change here.
 */
package com.calrerio.app.state;

import com.calrerio.app.DataStoreManager;
import com.calrerio.app.repository.AuthRepository;
import com.calrerio.app.room.dao.repository.DashboardDB;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DashboardDB> dbRepositoryProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<DashboardDB> dbRepositoryProvider, Provider<DataStoreManager> dataStoreManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public AuthViewModel get() {
    // The three providers are queried left to right on each call, and newInstance always uses new,
    // so every get() returns a fresh view model even when the providers hand back shared
    // dependencies.
    return newInstance(authRepositoryProvider.get(), dbRepositoryProvider.get(), dataStoreManagerProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<DashboardDB> dbRepositoryProvider, Provider<DataStoreManager> dataStoreManagerProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, dbRepositoryProvider, dataStoreManagerProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository, DashboardDB dbRepository, DataStoreManager dataStoreManager) {
    return new AuthViewModel(authRepository, dbRepository,dataStoreManager);
  }
}
