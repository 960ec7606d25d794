package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the profile fragment class. */
public final class ProfileFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the profile fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideProfileFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getProfileFragmentClass());
  }
}
