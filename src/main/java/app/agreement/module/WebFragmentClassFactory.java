package app.agreement.module;

import sr.g_2;

/** Accessor for the web fragment class. */
public final class WebFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the web fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideWebFragmentClass() {
    return g_2.e(WalletModule.Companion.getWebFragmentClass());
  }
}
