package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the detail activity class. */
public final class DetailActivityClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the detail activity class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideDetailActivityClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getDetailActivityClass());
  }
}
