/*
 * Obtains the UserSession from the AccountComponent via AppModule, the same source
 * UserIdStoreProvider and AccountRepositoryProvider use; null results throw.
 */
package app.di2;

import app.account4.AccountComponent;
import app.account4.UserSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserSessionProvider implements Factory<UserSession> {
  public static UserSession provide(AccountComponent accountComponent) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideUserSession(accountComponent));
  }
}
