/*
 * Builds ProductListViewModel instances that need a category id known only at runtime, together
 * with two injected dependencies. Because its get takes an int, it does not implement Dagger's
 * Factory. ProductListViewModel_Factory_Impl wraps it to serve the ProductListViewModel.Factory
 * interface.
 */
package com.calrerio.app.ui;

import com.calrerio.app.repository.HomeRepository;
import com.calrerio.app.room.dao.repository.DashboardDB;

import javax.inject.Provider;

public final class ProductListViewModel_Factory {
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<DashboardDB> dbRepositoryProvider;

  public ProductListViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<DashboardDB> dbRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
  }

  /**
   * categoryId is passed straight through with no range check, so a zero or negative id reaches
   * the view model unchanged, for example get(0) builds a view model for category 0.
   */
  public ProductListViewModel get(int categoryId) {
    return newInstance(categoryId, repositoryProvider.get(), dbRepositoryProvider.get());
  }

  public static ProductListViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<DashboardDB> dbRepositoryProvider) {
    return new ProductListViewModel_Factory(repositoryProvider, dbRepositoryProvider);
  }

  public static ProductListViewModel newInstance(int categoryId, HomeRepository repository,
      DashboardDB dbRepository) {
    return new ProductListViewModel(categoryId, repository, dbRepository);
  }
}
