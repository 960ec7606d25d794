/*
 * Builds JourneyFilterPreferences on top of SharedPreferences, such as the instance
 * SharedPreferencesProvider supplies; a null result from DataModule throws.
 */
package app.di.modules;

import android.content.SharedPreferences;
import app.planner2.JourneyFilterPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesStoreProvider implements Factory<JourneyFilterPreferences> {
  public static JourneyFilterPreferences provide(SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(DataModule.providers.journeyFilterPreferences(preferences));
  }
}
