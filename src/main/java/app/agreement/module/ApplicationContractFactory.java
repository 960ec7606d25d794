package app.agreement.module;

import applications.ApplicationRepository;

import app.coroutines.DispatcherSet;

import sr.d_2;
import sr.g_2;

import app.wallet.push.WalletPushSource;

public final class ApplicationContractFactory implements d_2<ApplicationRepository> {
  /**
   * Forwards the push source and dispatchers unchanged to WalletModule.getContract; the result
   * passes through g_2.e.
   */
  public static ApplicationRepository provideContract(WalletPushSource push,
      DispatcherSet coroutines) {
    return g_2.e(WalletModule.Companion.getContract(push, coroutines));
  }
}
