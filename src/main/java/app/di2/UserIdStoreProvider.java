/*
 * Obtains a UserIdStore from the AccountComponent through AppModule, as the repository and session
 * providers do; a null result throws.
 */
package app.di2;

import app.account4.AccountComponent;
import app.account4.UserIdStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdStoreProvider implements Factory<UserIdStore> {
  public static UserIdStore provide(AccountComponent accountComponent) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideUserIdStore(accountComponent));
  }
}
