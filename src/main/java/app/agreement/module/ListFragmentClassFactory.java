package app.agreement.module;

import sr.g_2;

/** Accessor for the list fragment class. */
public final class ListFragmentClassFactory implements sr.d_2<Class<? extends e6.d_2>> {
  /**
   * Returns the list fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends e6.d_2> provideListFragmentClass() {
    return g_2.e(WalletModule.Companion.getListFragmentClass());
  }
}
