/*
 * Builds ContainerProductsViewModel instances that need a container id supplied at runtime, plus a
 * HomeRepository and a DashboardDB from providers. Since get takes an int, this class does not
 * implement Dagger's Factory. ContainerProductsViewModel_Factory_Impl exposes it through the
 * ContainerProductsViewModel.Factory interface.
 */
package com.calrerio.app.viewmodel;

import com.calrerio.app.repository.HomeRepository;
import com.calrerio.app.room.dao.repository.DashboardDB;

import javax.inject.Provider;

public final class ContainerProductsViewModel_Factory {
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<DashboardDB> dbRepositoryProvider;

  public ContainerProductsViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<DashboardDB> dbRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
  }

  /**
   * containerId is forwarded with no validation, and both providers are queried afresh on every
   * call, so each id request yields a new view model.
   */
  public ContainerProductsViewModel get(int containerId) {
    return newInstance(containerId, repositoryProvider.get(), dbRepositoryProvider.get());
  }

  public static ContainerProductsViewModel_Factory create(
      Provider<HomeRepository> repositoryProvider, Provider<DashboardDB> dbRepositoryProvider) {
    return new ContainerProductsViewModel_Factory(repositoryProvider, dbRepositoryProvider);
  }

  public static ContainerProductsViewModel newInstance(int containerId, HomeRepository repository,
      DashboardDB dbRepository) {
    return new ContainerProductsViewModel(containerId, repository, dbRepository);
  }
}
