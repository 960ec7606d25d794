package app.agreement.module;

import applications.ApplicationRepository;

import app.coroutines.DispatcherSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.wallet.push.WalletPushSource;

public final class ApplicationContractFactory implements Factory<ApplicationRepository> {
  /**
   * Forwards the push source and dispatchers unchanged to WalletModule.getContract; the result
   * passes through Preconditions.checkNotNullFromProvides.
   */
  public static ApplicationRepository provideContract(WalletPushSource push,
      DispatcherSet coroutines) {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.getContract(push, coroutines));
  }
}
