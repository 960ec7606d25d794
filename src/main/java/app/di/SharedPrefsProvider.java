package app.di;

import android.app.Application;
import android.content.SharedPreferences;

import sr.d_2;
import sr.g_2;

public final class SharedPrefsProvider implements d_2<SharedPreferences> {
    /**
     * Each call asks ServiceModule again; nothing is cached in this class.
     */
    public static SharedPreferences provide(final Application application) {
        return g_2.e(ServiceModule.INSTANCE.provideSharedPreferences(application));
    }
}
