package app.agreement.module;

import sr.g_2;

/** Accessor for the detail fragment class. */
public final class DetailFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns a class object from WalletModule, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideDetailFragmentClass() {
    return g_2.e(WalletModule.Companion.getDetailFragmentClass());
  }
}
