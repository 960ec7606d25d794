package app.agreement.module;

import sr.g_2;

/** Accessor for the error fragment class. */
public final class ErrorFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the error fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideErrorFragmentClass() {
    return g_2.e(WalletModule.Companion.getErrorFragmentClass());
  }
}
