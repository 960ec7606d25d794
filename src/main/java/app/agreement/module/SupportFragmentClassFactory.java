package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the support fragment class. */
public final class SupportFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the support fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideSupportFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getSupportFragmentClass());
  }
}
