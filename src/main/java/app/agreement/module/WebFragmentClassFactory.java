package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the web fragment class. */
public final class WebFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the web fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideWebFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getWebFragmentClass());
  }
}
