package app.agreement.module;

import sr.g_2;

/** Accessor for the profile fragment class. */
public final class ProfileFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the profile fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideProfileFragmentClass() {
    return g_2.e(WalletModule.Companion.getProfileFragmentClass());
  }
}
