/*
 * Obtains SharedPreferences for the given application from
 * ServiceModule.INSTANCE.provideSharedPreferences; checkNotNullFromProvides throws
 * NullPointerException when that call returns null.
 */
package app.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPrefsProvider implements Factory<SharedPreferences> {
    public static SharedPreferences provide(final Application application) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideSharedPreferences(application));
    }
}
