package app.di2;

import app.account4.AccountComponent;
import app.account4.UserIdStore;

/**
 * Derived from AccountComponent, like UserSession and AccountRepository in this package.
 */
public final class UserIdStoreProvider implements sr.d_2<UserIdStore> {
  public static UserIdStore provide(AccountComponent accountComponent) {
    return sr.g_2.e(AppModule.Companion.provideUserIdStore(accountComponent));
  }
}
