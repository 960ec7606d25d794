/*
 * Passes the application to ServiceModule.INSTANCE.provideGeocoder and returns the resulting
 * Geocoder2, throwing NullPointerException if it is null.
 */
package app.di;

import android.app.Application;

import location.Geocoder2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesProvider implements Factory<Geocoder2> {
    public static Geocoder2 provide(final Application application) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideGeocoder(application));
    }
}
