package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the list fragment class. */
public final class ListFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the list fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideListFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getListFragmentClass());
  }
}
