package app.di2;

import android.content.SharedPreferences;

import app.account4.UserIdHolder;

/**
 * Built from SharedPreferences alone; AccountComponentProvider takes the resulting holder.
 */
public final class UserIdHolderProvider implements sr.d_2<UserIdHolder> {
  public static UserIdHolder provide(SharedPreferences preferences) {
    return sr.g_2.e(AppModule.Companion.provideUserIdHolder(preferences));
  }
}
