/*
 * Registers SharedViewModel with Hilt in two halves. BindsModule puts the view model into a
 * ViewModel map under its class-name key, and KeyModule adds that same string to a set of keys.
 */
package com.calrerio.app.communicator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calrerio.app.communicator.SharedViewModel")
    public abstract ViewModel binds(SharedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must match the @StringKey in BindsModule exactly.
      return "com.calrerio.app.communicator.SharedViewModel";
    }
  }
}
