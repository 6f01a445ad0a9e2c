/*
 * Adapts ProductListViewModel_Factory to the ProductListViewModel.Factory interface by forwarding
 * each create call to the delegate's get.
 */
package com.calrerio.app.ui;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ProductListViewModel_Factory_Impl implements ProductListViewModel.Factory {
  private final ProductListViewModel_Factory delegateFactory;

  ProductListViewModel_Factory_Impl(ProductListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProductListViewModel create(int movieId) {
    // The int given here becomes the view model's categoryId unchanged.
    return delegateFactory.get(movieId);
  }

  public static Provider<ProductListViewModel.Factory> create(
      ProductListViewModel_Factory delegateFactory) {
    // InstanceFactory wraps this one adapter, so every lookup through the returned provider gets
    // the same object.
    return InstanceFactory.create(new ProductListViewModel_Factory_Impl(delegateFactory));
  }
}
