/*
 * Maps an AndroidLocationProvider to the LocationProvider type through AppModule's companion, so
 * consumers need only LocationProvider; a null result throws NullPointerException.
 */
package app.di2;

import app.location3.AndroidLocationProvider;
import app.location2.LocationProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationProviderProvider implements Factory<LocationProvider> {
  public static LocationProvider provide(AndroidLocationProvider provider) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideLocationProvider(provider));
  }
}
