package app.agreement.module;

import navigationparams.NavigationParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<NavigationParams> {
  /**
   * Takes no input; reads NavigationParams from getPreferences and passes them through Preconditions.checkNotNullFromProvides.
   */
  public static NavigationParams providePreferences() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getPreferences());
  }
}
