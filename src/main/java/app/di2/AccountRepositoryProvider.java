/*
 * Derives the AccountRepository from an already built AccountComponent through AppModule; a null
 * return from the module throws instead of reaching callers.
 */
package app.di2;

import app.account4.AccountComponent;
import app.account4.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountRepositoryProvider implements Factory<AccountRepository> {
  public static AccountRepository provide(AccountComponent accountComponent) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAccountRepository(accountComponent));
  }
}
