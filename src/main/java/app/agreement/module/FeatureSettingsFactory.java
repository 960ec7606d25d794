package app.agreement.module;

import navigationparams.NavigationParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureSettingsFactory implements Factory<NavigationParams> {
  /**
   * Takes no input; reads NavigationParams from getFeatureSettings and passes them through Preconditions.checkNotNullFromProvides.
   */
  public static NavigationParams provideFeatureSettings() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getFeatureSettings());
  }
}
