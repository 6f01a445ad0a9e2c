/*
 * Builds HomeService for the Dagger graph. get() fetches an HttpClient from the injected provider
 * on each call and wraps it in a new HomeService; create and newInstance let other wiring code
 * skip get().
 */
package com.calrerio.app.api;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class HomeService_Factory implements Factory<HomeService> {
  private final Provider<HttpClient> clientProvider;

  public HomeService_Factory(Provider<HttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public HomeService get() {
    return newInstance(clientProvider.get());
  }

  public static HomeService_Factory create(Provider<HttpClient> clientProvider) {
    return new HomeService_Factory(clientProvider);
  }

  public static HomeService newInstance(HttpClient client) {
    return new HomeService(client);
  }
}
