package app.agreement.module;

import sr.g_2;

/** Accessor for the history fragment class. */
public final class HistoryFragmentClassFactory implements sr.d_2<Class<? extends e6.d_2>> {
  /**
   * Returns the history fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends e6.d_2> provideHistoryFragmentClass() {
    return g_2.e(WalletModule.Companion.getHistoryFragmentClass());
  }
}
