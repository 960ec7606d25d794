package app.di2;

import app.account4.AccountComponent;
import app.account4.AccountRepository;

/**
 * One of three values derived from AccountComponent in this package.
 */
public final class AccountRepositoryProvider implements sr.d_2<AccountRepository> {
  public static AccountRepository provide(AccountComponent accountComponent) {
    return sr.g_2.e(AppModule.Companion.provideAccountRepository(accountComponent));
  }
}
