/*
 * Obtains SharedPreferences from the Application through DataModule; PreferencesStoreProvider
 * takes the resulting type, and a null result throws.
 */
package app.di.modules;

import android.app.Application;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  public static SharedPreferences provide(Application application) {
    return Preconditions.checkNotNullFromProvides(DataModule.providers.sharedPreferences(application));
  }
}
