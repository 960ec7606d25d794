package app.agreement.module;

import sr.g_2;

/** Accessor for the history fragment class. */
public final class HistoryFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the history fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideHistoryFragmentClass() {
    return g_2.e(WalletModule.Companion.getHistoryFragmentClass());
  }
}
