package app.agreement.module;

import sr.g_2;

/** Accessor for the list fragment class. */
public final class ListFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the list fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideListFragmentClass() {
    return g_2.e(WalletModule.Companion.getListFragmentClass());
  }
}
