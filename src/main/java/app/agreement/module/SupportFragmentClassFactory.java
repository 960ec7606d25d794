package app.agreement.module;

import sr.g_2;

/** Accessor for the support fragment class. */
public final class SupportFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the support fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideSupportFragmentClass() {
    return g_2.e(WalletModule.Companion.getSupportFragmentClass());
  }
}
