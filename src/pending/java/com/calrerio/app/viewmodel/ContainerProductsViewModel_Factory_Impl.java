/*
 * Adapts ContainerProductsViewModel_Factory to the ContainerProductsViewModel.Factory interface by
 * forwarding each create call to the delegate's get.
 */
package com.calrerio.app.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ContainerProductsViewModel_Factory_Impl implements ContainerProductsViewModel.Factory {
  private final ContainerProductsViewModel_Factory delegateFactory;

  ContainerProductsViewModel_Factory_Impl(ContainerProductsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ContainerProductsViewModel create(int movieId) {
    // The int argument is passed through unchanged as the view model's containerId.
    return delegateFactory.get(movieId);
  }

  public static Provider<ContainerProductsViewModel.Factory> create(
      ContainerProductsViewModel_Factory delegateFactory) {
    // Wrapping in InstanceFactory makes the returned provider hand out this single adapter every
    // time.
    return InstanceFactory.create(new ContainerProductsViewModel_Factory_Impl(delegateFactory));
  }
}
