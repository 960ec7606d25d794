package app.agreement.module;

import navigationparams.NavigationParams;

import sr.d_2;
import sr.g_2;

public final class PreferencesFactory implements d_2<NavigationParams> {
  /**
   * Takes no input; reads NavigationParams from getPreferences and passes them through g_2.e.
   */
  public static NavigationParams providePreferences() {
    return g_2.e(WalletModule.Companion.getPreferences());
  }
}
