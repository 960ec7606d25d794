package app.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The SharedPreferences is obtained from the Application argument through DataModule.
 */
public final class SharedPreferencesProvider implements sr.d_2<SharedPreferences> {
  public static SharedPreferences provide(Application application) {
    return sr.g_2.e(DataModule.providers.sharedPreferences(application));
  }
}
