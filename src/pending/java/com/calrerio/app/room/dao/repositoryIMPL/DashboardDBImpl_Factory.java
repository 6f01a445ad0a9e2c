/*
 * Builds DashboardDBImpl objects for Dagger by taking a CalreRioDao from the stored provider and
 * passing it to the constructor. get() does this on every call, and the static newInstance builds
 * one from a DAO the caller already holds.
 */
package com.calrerio.app.room.dao.repositoryIMPL;

import com.calrerio.app.room.dao.CalreRioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardDBImpl_Factory implements Factory<DashboardDBImpl> {
  private final Provider<CalreRioDao> calreRioDaoProvider;

  public DashboardDBImpl_Factory(Provider<CalreRioDao> calreRioDaoProvider) {
    this.calreRioDaoProvider = calreRioDaoProvider;
  }

  @Override
  public DashboardDBImpl get() {
    return newInstance(calreRioDaoProvider.get());
  }

  public static DashboardDBImpl_Factory create(Provider<CalreRioDao> calreRioDaoProvider) {
    return new DashboardDBImpl_Factory(calreRioDaoProvider);
  }

  public static DashboardDBImpl newInstance(CalreRioDao calreRioDao) {
    return new DashboardDBImpl(calreRioDao);
  }
}
