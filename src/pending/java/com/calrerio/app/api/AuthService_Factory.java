/*
 * Supplies AuthService objects to Dagger. Each get() asks clientProvider for an HttpClient and
 * passes it to newInstance, which constructs a new AuthService, so this factory caches no service
 * of its own.
 */
package com.calrerio.app.api;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class AuthService_Factory implements Factory<AuthService> {
  private final Provider<HttpClient> clientProvider;

  public AuthService_Factory(Provider<HttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public AuthService get() {
    return newInstance(clientProvider.get());
  }

  public static AuthService_Factory create(Provider<HttpClient> clientProvider) {
    return new AuthService_Factory(clientProvider);
  }

  public static AuthService newInstance(HttpClient client) {
    return new AuthService(client);
  }
}
