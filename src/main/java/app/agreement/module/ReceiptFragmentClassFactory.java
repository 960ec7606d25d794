package app.agreement.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/** Accessor for the receipt fragment class. */
public final class ReceiptFragmentClassFactory implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the receipt fragment class, not an instance; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideReceiptFragmentClass() {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getReceiptFragmentClass());
  }
}
