package app.agreement.module;

import sr.g_2;

/** Accessor for the detail activity class. */
public final class DetailActivityClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the detail activity class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideDetailActivityClass() {
    return g_2.e(WalletModule.Companion.getDetailActivityClass());
  }
}
