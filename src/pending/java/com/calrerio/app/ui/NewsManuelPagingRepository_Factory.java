/*
 * Creates NewsManuelPagingRepository objects from a HomeService provider: get() asks the provider
 * for a service and passes it to newInstance, which calls the constructor. Nothing is cached, so
 * two get() calls give two repositories, which share a service only if the provider returns the
 * same one.
 */
package com.calrerio.app.ui;

import com.calrerio.app.api.HomeService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsManuelPagingRepository_Factory implements Factory<NewsManuelPagingRepository> {
  private final Provider<HomeService> newsApiServiceProvider;

  public NewsManuelPagingRepository_Factory(Provider<HomeService> newsApiServiceProvider) {
    this.newsApiServiceProvider = newsApiServiceProvider;
  }

  @Override
  public NewsManuelPagingRepository get() {
    return newInstance(newsApiServiceProvider.get());
  }

  public static NewsManuelPagingRepository_Factory create(
      Provider<HomeService> newsApiServiceProvider) {
    return new NewsManuelPagingRepository_Factory(newsApiServiceProvider);
  }

  public static NewsManuelPagingRepository newInstance(HomeService newsApiService) {
    return new NewsManuelPagingRepository(newsApiService);
  }
}
