/*
 * Adapts DataStoreModule.provideDataStoreManager into a Dagger Factory. get() takes a Context from
 * contextProvider and hands it, with the stored module, to the static provideDataStoreManager,
 * which calls the module method and rejects a null result.
 */
package com.calrerio.app.datastore;

import android.content.Context;

import com.calrerio.app.DataStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideDataStoreManagerFactory implements Factory<DataStoreManager> {
  private final DataStoreModule module;

  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideDataStoreManagerFactory(DataStoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreManager get() {
    return provideDataStoreManager(module, contextProvider.get());
  }

  public static DataStoreModule_ProvideDataStoreManagerFactory create(DataStoreModule module,
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideDataStoreManagerFactory(module, contextProvider);
  }

  public static DataStoreManager provideDataStoreManager(DataStoreModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // because a @Provides method that isn't marked @Nullable must not yield null.
    return Preconditions.checkNotNullFromProvides(instance.provideDataStoreManager(context));
  }
}
