package app.di2;

import app.account4.AccountComponent;
import app.account4.UserSession;

/**
 * Taken from AccountComponent, whose own inputs include UserIdHolder and the HTTP client.
 */
public final class UserSessionProvider implements sr.d_2<UserSession> {
  public static UserSession provide(AccountComponent accountComponent) {
    return sr.g_2.e(AppModule.Companion.provideUserSession(accountComponent));
  }
}
