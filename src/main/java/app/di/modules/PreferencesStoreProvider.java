package app.di.modules;

import android.content.SharedPreferences;
import app.planner2.JourneyFilterPreferences;

/**
 * Depends on SharedPreferences, which SharedPreferencesProvider builds from an Application.
 */
public final class PreferencesStoreProvider implements sr.d_2<JourneyFilterPreferences> {
  public static JourneyFilterPreferences provide(SharedPreferences preferences) {
    return sr.g_2.e(DataModule.providers.journeyFilterPreferences(preferences));
  }
}
