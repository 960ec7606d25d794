package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the reservation fragment class. */
public final class ReservationFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the reservation fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideReservationFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getReservationFragmentClass());
  }
}
