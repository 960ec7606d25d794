/*
 * Builds UserIdHolder from plain SharedPreferences via AppModule; AccountComponentProvider takes
 * this holder as an input. A null result throws.
 */
package app.di2;

import android.content.SharedPreferences;

import app.account4.UserIdHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdHolderProvider implements Factory<UserIdHolder> {
  public static UserIdHolder provide(SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideUserIdHolder(preferences));
  }
}
