package app.agreement.module;

import sr.g_2;

/** Accessor for the receipt fragment class. */
public final class ReceiptFragmentClassFactory implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  /**
   * Returns the receipt fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends com.bluelinelabs.conductor.Controller> provideReceiptFragmentClass() {
    return g_2.e(WalletModule.Companion.getReceiptFragmentClass());
  }
}
