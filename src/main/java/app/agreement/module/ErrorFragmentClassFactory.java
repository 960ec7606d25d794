package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the error fragment class. */
public final class ErrorFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the error fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideErrorFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getErrorFragmentClass());
  }
}
