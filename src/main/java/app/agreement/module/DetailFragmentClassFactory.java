package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the detail fragment class. */
public final class DetailFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns a class object from WalletModule, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideDetailFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getDetailFragmentClass());
  }
}
