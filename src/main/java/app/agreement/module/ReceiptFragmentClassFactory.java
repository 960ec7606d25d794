package app.agreement.module;

import sr.g_2;

/** Accessor for the receipt fragment class. */
public final class ReceiptFragmentClassFactory implements sr.d_2<Class<? extends e6.d_2>> {
  /**
   * Returns the receipt fragment class, not an instance; the result passes through g_2.e.
   */
  public static Class<? extends e6.d_2> provideReceiptFragmentClass() {
    return g_2.e(WalletModule.Companion.getReceiptFragmentClass());
  }
}
