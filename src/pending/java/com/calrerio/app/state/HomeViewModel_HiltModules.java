/*
 * Registers HomeViewModel with Hilt's view-model lookup: BindsModule enters it into a ViewModel
 * map under its fully qualified class name, and KeyModule contributes that same name to a string
 * set.
 */
package com.calrerio.app.state;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calrerio.app.state.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds so the set entry and the map key agree.
      return "com.calrerio.app.state.HomeViewModel";
    }
  }
}
