/*
 * Builds the AccountComponent by handing an HTTP client, base URL, UserIdHolder and
 * PinConfigurationToggle to AppModule's companion, and rejects a null result with a
 * NullPointerException.
 */
package app.di2;

import app.account4.AccountComponent;
import app.account4.UserIdHolder;
import app.pin2.PinConfigurationToggle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountComponentProvider implements Factory<AccountComponent> {
  public static AccountComponent provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl,
      UserIdHolder userIdHolder, PinConfigurationToggle toggle) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAccountComponent(okHttpClient, baseUrl, userIdHolder, toggle));
  }
}
