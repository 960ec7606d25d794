package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the history fragment class. */
public final class HistoryFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the history fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideHistoryFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getHistoryFragmentClass());
  }
}
