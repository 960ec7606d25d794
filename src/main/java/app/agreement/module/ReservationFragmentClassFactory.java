package app.agreement.module;

import sr.g_2;

/** Accessor for the reservation fragment class. */
public final class ReservationFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the reservation fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideReservationFragmentClass() {
    return g_2.e(WalletModule.Companion.getReservationFragmentClass());
  }
}
