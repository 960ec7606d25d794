package app.di;

import android.app.Application;

import location.Geocoder2;

import sr.d_2;
import sr.g_2;

public final class PreferencesProvider implements d_2<Geocoder2> {
    /**
     * Each call asks ServiceModule for the geocoder again; nothing is cached.
     */
    public static Geocoder2 provide(final Application application) {
        return g_2.e(ServiceModule.INSTANCE.provideGeocoder(application));
    }
}
